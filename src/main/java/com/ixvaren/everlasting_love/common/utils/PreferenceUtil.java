/*
 * Provides static get and commit wrappers around one SharedPreferences instance, with a
 * caller-supplied default for missing keys.
 */
package com.ixvaren.everlasting_love.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings in its default SharedPreferences; init(Context) runs in MuSeApplication.onCreate.
 */
public class PreferenceUtil {
    /**
     * Null until init runs; any getter or commit before that throws NullPointerException.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void commitString(String key, String value) {
        // commit writes synchronously and blocks the calling thread until the write finishes; the
        // other commit methods do the same.
        sp.edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void commitBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void commitInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }
}
