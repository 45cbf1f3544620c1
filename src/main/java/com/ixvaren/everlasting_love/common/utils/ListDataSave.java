package com.ixvaren.everlasting_love.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberStrategy;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores lists as JSON in the SharedPreferences file named by the constructor. Lists come back
 * as plain collections (maps, lists, strings); whole numbers come back as Integer (Long when
 * too large) so lists such as List&lt;Integer&gt; survive the round trip.
 */
public class ListDataSave {
    private static final ToNumberStrategy NUMBERS = new ToNumberStrategy() {
        @Override
        public Number readNumber(JsonReader in) throws IOException {
            String s = in.nextString();
            try {
                long l = Long.parseLong(s);
                return l == (int) l ? (Number) (int) l : (Number) l;
            } catch (NumberFormatException e) {
                return Double.parseDouble(s);
            }
        }
    };
    private static final Gson gson = new GsonBuilder().setObjectToNumberStrategy(NUMBERS).create();

    private final SharedPreferences preferences;

    public ListDataSave(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public <T> void setDataList(String tag, List<T> dataList) {
        preferences.edit().putString(tag, gson.toJson(dataList)).apply();
    }

    /**
     * The stored list, or a new empty list when nothing is stored under tag.
     */
    public <T> List<T> getDataList(String tag) {
        String json = preferences.getString(tag, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<T> list = gson.fromJson(json, new TypeToken<List<Object>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
