package com.garriren.modsminecraft.download;

import android.content.Context;
import android.preference.PreferenceManager;

import com.garriren.modsminecraft.AppConfig;

/**
 * Free downloads left; until the first change it is the remote config's "free_downloads".
 */
public class DownloadQuota {

    private static final String KEY = "free_downloads_left";

    public static int getFreeDownloads(Context context) {
        int start = AppConfig.getInstance(context).getRemoteConfig().optInt("free_downloads");
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY, start);
    }

    public static void addFreeDownloads(Context context, int delta) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(KEY, getFreeDownloads(context) + delta).apply();
    }
}
