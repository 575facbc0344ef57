package com.google.android.gms.ads.q;

/** Stand-in for the ad SDK's reward item (obfuscated name kept). */
public interface a_2 {
}
