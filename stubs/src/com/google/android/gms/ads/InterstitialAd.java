package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's interstitial. There is no ad network here: every load reports no fill
 * to the listener, so there is never an ad to show.
 */
public class InterstitialAd {

    private AdListener listener;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.reportNoFill();
    }

    public void show() {
    }
}
