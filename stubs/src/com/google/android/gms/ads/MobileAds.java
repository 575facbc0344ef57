package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad SDK's entry point: it only keeps the app id, as there is no ad network here. */
public class MobileAds {
    public static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
