/*
 * Wraps one private SharedPreferences file with typed get and put helpers. Each call reopens the
 * file by name. Each put saves through apply(), which returns before the write reaches disk,
 * although later reads in the same process already see the new value.
 */
package com.sollaza.sdk.platform;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved values, all in one SharedPreferences file.
 */
public class StoreUtils {

    private static final String FILE_NAME = "sollaza_sdk";

    /**
     * Every helper goes through here, so all keys share one file; a key written as one type and
     * read as another throws ClassCastException.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /**
     * Nothing saved reads as null.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
