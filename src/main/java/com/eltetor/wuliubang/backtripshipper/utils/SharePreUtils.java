/*
 * Reads and writes strings and booleans under keys in the private preferences file named config,
 * opening it from the given context on each call. Writes use apply, so later reads in this process
 * see them at once, while the write to disk happens in the background.
 */
package com.eltetor.wuliubang.backtripshipper.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All of the app's saved values, in one preferences file.
 */
public class SharePreUtils {
    private static final String NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static void clearString(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }

    /**
     * Removes every key in the file, booleans as well as strings.
     */
    public static void clearAll(Context context) {
        getSp(context).edit().clear().apply();
    }
}
