/*
 * Checks how ParamsBuilder turns menu items, ids, slugs, searches and coordinates into three
 * outputs: a semicolon-separated API query, a SQL query on the post cache with its bound
 * arguments, and the request path. It also pins the equality rule that leaves the page out, so
 * builders differing only by page compare equal.
 */
package com.pk.data.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.pk.data.model.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ParamsBuilderTest {

    private static MenuItem item(String slug, String type) {
        return new MenuItem(slug, type);
    }

    @Test
    public void categoryListQueriesTheApiAndTheCacheBySlug() {
        ParamsBuilder params = new ParamsBuilder()
                .setMenuItems(Arrays.asList(item("news", "category_name"), item("weather-tag", "tag")))
                .setPage(2);
        // Each menu item becomes its own key:slug pair, in order, followed by paging with the
        // default page size of 20.
        assertEquals("category_name:news;tag:weather-tag;paged:2;posts_per_page:20", params.buildAPIQuery());

        params.forceCategoryRequest();
        // Once forced, all slugs join under category_name regardless of each item's type.
        assertEquals("category_name:news,weather-tag;paged:2;posts_per_page:20", params.buildAPIQuery());
        assertEquals("SELECT * FROM POST WHERE ID IN (SELECT PARENT FROM POST_CATEGORY WHERE CHILD IN (?,?))"
                + " ORDER BY CREATED DESC LIMIT ? OFFSET ?", params.buildDBQuery());
        // There is one placeholder per slug, then LIMIT 20 and OFFSET (page-1)*20, which is 20 for
        // page 2.
        assertArrayEquals(new String[]{"news", "weather-tag", "20", "20"}, params.dbQueryArgs());
        assertEquals("posts", params.path);
    }

    @Test
    public void postIdSlugAndSearchQueries() {
        ParamsBuilder byId = new ParamsBuilder().setPostId("101");
        assertEquals("p:101;paged:1;posts_per_page:20", byId.buildAPIQuery());
        assertEquals("SELECT * FROM POST WHERE ID = ? ORDER BY CREATED DESC LIMIT ? OFFSET ?", byId.buildDBQuery());
        // The default page 1 gives offset 0.
        assertArrayEquals(new String[]{"101", "20", "0"}, byId.dbQueryArgs());

        // setSlug feeds the name query and the first bound argument, while setPath sets path
        // separately.
        ParamsBuilder bySlug = new ParamsBuilder().setSlug("story-1").setPath("story-1");
        assertEquals("story-1", bySlug.path);
        assertEquals("name:story-1;paged:1;posts_per_page:20", bySlug.buildAPIQuery());
        assertArrayEquals(new String[]{"story-1", "20", "0"}, bySlug.dbQueryArgs());

        ParamsBuilder search = new ParamsBuilder().setSearch("fire");
        assertEquals("s:fire;paged:1;posts_per_page:20", search.buildAPIQuery());
        assertEquals("SELECT * FROM POST WHERE TITLE LIKE ? ORDER BY CREATED DESC LIMIT ? OFFSET ?", search.buildDBQuery());
        // The search term is wrapped in % for the LIKE match.
        assertArrayEquals(new String[]{"%fire%", "20", "0"}, search.dbQueryArgs());
    }

    @Test
    public void nearbyQueryUsesTheNearbyPathAndKeepsTheServersOrder() {
        ParamsBuilder nearby = new ParamsBuilder().path("nearby")
                .setLat("40.1").setLon("-75.2").setRadius("2").dontSort();
        assertTrue(nearby.isNearbyQuery());
        assertFalse(nearby.shouldSort());
        assertEquals("lat:40.1;lon:-75.2;radius:2;paged:1;posts_per_page:20", nearby.buildAPIQuery());
        assertFalse(new ParamsBuilder().isNearbyQuery());
        assertTrue(new ParamsBuilder().shouldSort());
    }

    @Test
    public void equalityIgnoresThePageSoOneLoaderServesAQuery() {
        ParamsBuilder first = new ParamsBuilder().setMenuItems(item("news", "category_name"));
        ParamsBuilder second = new ParamsBuilder().setMenuItems(item("news", "category_name")).setPage(3);
        // Page 3 versus page 1 still compares equal with equal hashes, while different slugs, the
        // sort flag or a search make builders differ.
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        assertNotEquals(first, new ParamsBuilder().setMenuItems(item("sports", "category_name")));
        assertNotEquals(first, new ParamsBuilder().setMenuItems(item("news", "category_name")).dontSort());
        assertNotEquals(new ParamsBuilder(), new ParamsBuilder().setSearch("fire"));
    }
}
