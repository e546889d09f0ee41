package com.branotro.indonesiat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's local store. Myapp opens it once with getInstance; every value is kept as text, and a
 * null value removes the key.
 */
public class SharedPreferencesUtil {
    private static SharedPreferences preferences;

    public static void getInstance(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static Object getData(String key, Object defValue) {
        return preferences.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void putData(String key, Object value) {
        preferences.edit().putString(key, value == null ? null : value.toString()).apply();
    }

    public static void clear(String key) {
        preferences.edit().remove(key).apply();
    }
}
