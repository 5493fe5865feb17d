package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdSize of Google Mobile Ads (play-services-ads),
 * which is not served on Maven Central: the banner sizes, in dp.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
