package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for com.google.android.gms.ads.doubleclick.PublisherAdView of Google Mobile Ads
 * (play-services-ads), which is not served on Maven Central. A plain empty view; it loads no ad,
 * so its listener never hears of one.
 */
public final class PublisherAdView extends FrameLayout {

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * No ad is loaded.
     */
    public void loadAd(PublisherAdRequest request) {
    }

    /**
     * Nothing was loaded, so nothing is released.
     */
    public void destroy() {
    }
}
