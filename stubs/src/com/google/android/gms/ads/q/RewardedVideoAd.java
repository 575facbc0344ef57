package com.google.android.gms.ads.q;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the ad SDK's rewarded video. There is no ad network here: every load reports no
 * fill through the listener's b(int), on the main thread.
 */
public class RewardedVideoAd {

    private c_2 listener;

    public void setRewardedVideoAdListener(c_2 listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.b(AdListener.ERROR_CODE_NO_FILL);
            }
        });
    }
}
