package com.pk.util;

import android.text.TextUtils;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * Sizes and requests for the DFP banners.
 */
public class AdUtil {

    public static AdSize getAdSize(boolean isLargeBanner) {
        return isLargeBanner ? AdSize.LARGE_BANNER : AdSize.BANNER;
    }

    /**
     * Targets the zone and the page; the URL, when there is one, is the content the ad sits by.
     */
    public static PublisherAdRequest buildRequest(String url, String zone, String page) {
        return builder(url, zone, page).build();
    }

    /**
     * As buildRequest, with the post's own site, content id and platform targeting.
     */
    public static PublisherAdRequest buildRequestWithExtras(String url, String zone, String page, String site, String contentId, String platform) {
        return builder(url, zone, page)
                .addCustomTargeting("site", site)
                .addCustomTargeting("content_id", contentId)
                .addCustomTargeting("platform", platform)
                .build();
    }

    private static PublisherAdRequest.Builder builder(String url, String zone, String page) {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder()
                .addCustomTargeting("zone", zone)
                .addCustomTargeting("page", page);
        // The ads SDK takes no empty content URL.
        if (!TextUtils.isEmpty(url)) {
            builder.setContentUrl(url);
        }
        return builder;
    }
}
