package com.pk.data.model;

import java.util.List;

/**
 * The recommendations for a page; id names the response for the visible notice.
 */
public class TaboolaRecommendations {
    public String id;
    public List<TaboolaRecommendation> list;
}
