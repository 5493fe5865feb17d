package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdListener of Google Mobile Ads (play-services-ads),
 * which is not served on Maven Central. No ad is ever loaded here, so no event is delivered.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
