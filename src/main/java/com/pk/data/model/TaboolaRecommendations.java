package com.pk.data.model;

import java.util.List;

/**
 * The recommendations for a page.
 */
public class TaboolaRecommendations {
    public List<TaboolaRecommendation> list;
}
