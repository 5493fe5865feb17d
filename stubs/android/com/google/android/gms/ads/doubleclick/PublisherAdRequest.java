package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

/**
 * Stand-in for com.google.android.gms.ads.doubleclick.PublisherAdRequest of Google Mobile Ads
 * (play-services-ads), which is not served on Maven Central: keeps the content URL and the custom
 * targeting a request is built with.
 */
public final class PublisherAdRequest {

    private final String contentUrl;
    private final Bundle customTargeting;

    private PublisherAdRequest(Builder builder) {
        contentUrl = builder.contentUrl;
        customTargeting = new Bundle(builder.customTargeting);
    }

    public static final class Builder {
        private String contentUrl;
        private final Bundle customTargeting = new Bundle();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
