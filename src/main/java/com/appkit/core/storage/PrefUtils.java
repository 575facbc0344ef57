package com.appkit.core.storage;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtils {

    public static boolean contains(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
    }

    public static void save(String key, String value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
