package com.garriren.modsminecraft.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garriren.modsminecraft.AppConfig;

public class AppPrefs {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setLiked(String postId, Context context, boolean liked) {
        prefs(context).edit().putBoolean("liked_" + postId, liked).apply();
    }

    public static boolean isLiked(String postId, Context context) {
        return prefs(context).getBoolean("liked_" + postId, false);
    }

    public static void setCategory(Context context, String category) {
        prefs(context).edit().putString("category", category).apply();
    }

    public static String getCategory(Context context) {
        return prefs(context).getString("category", "");
    }

    public static void setLaunchCount(Context context, int count) {
        prefs(context).edit().putInt("launch_count", count).apply();
    }

    public static int getLaunchCount(Context context) {
        return prefs(context).getInt("launch_count", 0);
    }

    public static void setUserId(Context context, String userId) {
        prefs(context).edit().putString("user_id", userId).apply();
    }

    public static String getUserId(Context context) {
        return prefs(context).getString("user_id", "");
    }

    public static String getMinecraftPackage(Context context) {
        return AppConfig.getInstance(context).getRemoteConfig().optString("minecraft_package");
    }

    public static String getTrialApkUrl(Context context) {
        return AppConfig.getInstance(context).getRemoteConfig().optString("trial_apk_url");
    }
}
