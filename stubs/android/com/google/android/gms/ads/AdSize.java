package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdSize of Google Mobile Ads (play-services-ads),
 * which is not served on Maven Central: the banner sizes.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();
}
