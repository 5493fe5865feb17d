package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in for com.google.android.gms.ads.doubleclick.PublisherAdRequest of Google Mobile Ads
 * (play-services-ads), which is not served on Maven Central: a request built with a content URL
 * and custom targeting, which no ad is loaded for.
 */
public final class PublisherAdRequest {

    public static final class Builder {

        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
