package com.google.android.gms.ads;

/** Stand-in for the ad SDK's banner size (obfuscated name kept): width and height in dp. */
public final class d {
    public static final d f = new d(320, 50);
    public static final d h = new d(320, 100);

    public final int width;
    public final int height;

    private d(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
