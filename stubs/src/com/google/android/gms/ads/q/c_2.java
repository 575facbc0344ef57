package com.google.android.gms.ads.q;

/** Stand-in for the ad SDK's rewarded-video listener (obfuscated names kept). */
public interface c_2 {
    void s();

    void f();

    void e();

    /** The user earned the reward. */
    void a(a_2 rewardItem);

    /** The video failed to load. */
    void b(int errorCode);

    void onRewardedVideoCompleted();

    void c();

    /** The video was closed. */
    void d();
}
