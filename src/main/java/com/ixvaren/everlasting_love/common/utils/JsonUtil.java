package com.ixvaren.everlasting_love.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

/**
 * Gson helpers. Parse failures give null.
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    /**
     * The value of a top-level key: a JSON string value as its text, anything else as JSON.
     * Null when the text is not an object or the key is absent.
     */
    public static String getGsonValueByKey(String json, String key) {
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement value = object.get(key);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                return value.getAsString();
            }
            return value.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parserGsonToObject(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parserGsonToArray(String json, TypeToken<T> token) {
        try {
            return gson.fromJson(json, token.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
