package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for com.google.android.gms.ads.doubleclick.PublisherAdView of Google Mobile Ads
 * (play-services-ads), which is not served on Maven Central. A plain empty view that keeps what
 * it is given; it loads no ad, so its listener never hears of one.
 */
public final class PublisherAdView extends FrameLayout {

    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener;
    private PublisherAdRequest request;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Keeps the request; no ad is loaded.
     */
    public void loadAd(PublisherAdRequest request) {
        this.request = request;
    }
}
