/*
 * Typed read and write access to one private preferences file. put picks the stored type from the
 * value's runtime class, and get picks it from the default value's class. A key must therefore be
 * read with a default of the same type it was written with.
 */
package com.evdafen.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdafen.app.Contants;

/**
 * 本地存储（文件 Contants.ShareSettings.CONFIG）
 */
public class SharedPreferencesUtil {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(Contants.ShareSettings.CONFIG, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // The Boolean, Integer, Long and Float branches keep the native type. Everything else is
        // stored as text.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other objects are stored via toString. Storing a null string removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes in the background. Reads in this process see the new value at once.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null or String default reads a string. A default of another type, such as Double,
        // fails this cast. Reading a key with the wrong type also fails: after put(ctx, "n", 5),
        // get(ctx, "n", 0) returns 5, but get(ctx, "n", 0L) throws ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
