package com.pk.data.model;

import java.util.List;

/**
 * One recommended item: an organic one is the station's own post, any other is sponsored.
 */
public class TaboolaRecommendation {

    public String name;
    public String branding;
    public String origin;
    public String url;
    public List<Thumbnail> thumbnail;

    public static class Thumbnail {
        public String url;
    }

    public boolean isOrganic() {
        return "organic".equals(origin);
    }

    public String getThumbUrl() {
        return thumbnail == null || thumbnail.isEmpty() ? null : thumbnail.get(0).url;
    }
}
