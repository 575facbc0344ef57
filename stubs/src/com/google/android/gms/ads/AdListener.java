package com.google.android.gms.ads;

/** Stand-in for the ad SDK's listener of a banner or interstitial. */
public abstract class AdListener {
    public static final int ERROR_CODE_NO_FILL = 3;

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
