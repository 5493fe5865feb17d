/*
 * Collects the filters of a post list through chained setters that each return this, and turns
 * them into a server query and a cache query with its arguments. filters() feeds both the server
 * query and the equality key. The cache query and dbQueryArgs are built side by side and depend on
 * matching placeholder order.
 */
package com.pk.data.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pk.data.model.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Describes one list of posts: which posts (categories, a post id, a slug, a search or a place)
 * and which page. It gives the API's key:value;key:value query, and the same query on the cache.
 * The page is left out of equality, so one PostLoader serves every page of a query.
 */
public class ParamsBuilder implements Parcelable {

    /**
     * Used as posts_per_page in the server query, and as both the LIMIT and the OFFSET step of the
     * cache query.
     */
    public static final int PAGE_SIZE = 20;
    private static final String CATEGORY_KEY = "category_name";

    public String path = "posts";
    /**
     * Pages count from 1: page 1 gives offset 0, and page 3 gives (3 - 1) * 20 = 40.
     */
    private int page = 1;
    /**
     * Not used by either query here; callers read it through shouldSort, and it is part of the
     * equality key.
     */
    private boolean sort = true;
    private boolean forceCategory;
    /**
     * The setters never reassign this list; they clear and refill it, so the filters keep the
     * order in which items were given.
     */
    private ArrayList<MenuItem> menuItems = new ArrayList<>();
    private String postId;
    private String slug;
    private String search;
    private String lat;
    private String lon;
    private String radius;

    public ParamsBuilder() { }

    public ParamsBuilder setPage(int page) {
        this.page = page;
        return this;
    }

    public ParamsBuilder path(String path) {
        this.path = path;
        return this;
    }

    public ParamsBuilder setPath(String path) {
        return path(path);
    }

    public ParamsBuilder setMenuItems(MenuItem item) {
        menuItems.clear();
        menuItems.add(item);
        return this;
    }

    public ParamsBuilder setMenuItems(List<MenuItem> items) {
        menuItems.clear();
        menuItems.addAll(items);
        return this;
    }

    /**
     * Sends every menu item's slug as a category, whatever the item's type.
     */
    public ParamsBuilder forceCategoryRequest() {
        forceCategory = true;
        return this;
    }

    public ParamsBuilder setPostId(String postId) {
        this.postId = postId;
        return this;
    }

    public ParamsBuilder setSlug(String slug) {
        this.slug = slug;
        return this;
    }

    public ParamsBuilder setSearch(String search) {
        this.search = search;
        return this;
    }

    public ParamsBuilder setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public ParamsBuilder setLon(String lon) {
        this.lon = lon;
        return this;
    }

    public ParamsBuilder setRadius(String radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Keeps the server's order instead of sorting by modification time.
     */
    public ParamsBuilder dontSort() {
        sort = false;
        return this;
    }

    public int pageSize() {
        return PAGE_SIZE;
    }

    public boolean shouldSort() {
        return sort;
    }

    public boolean isNearbyQuery() {
        return "nearby".equals(path);
    }

    /**
     * The query without the page, in a fixed order, e.g. "category_name:news,sports" or
     * "lat:40.1;lon:-75.2;radius:2".
     */
    private Map<String, String> filters() {
        Map<String, String> filters = new LinkedHashMap<>();
        for (MenuItem item : menuItems) {
            // An item with an empty or null type goes under category_name, and so does every item
            // after forceCategoryRequest. For example, items news (category_name) and storm (tag)
            // give two keys, but when forced they give category_name:news,storm.
            String key = forceCategory || TextUtils.isEmpty(item.type) ? CATEGORY_KEY : item.type;
            String slugs = filters.get(key);
            // Items sharing a key are joined with commas in insertion order; a duplicate slug is
            // repeated, not merged.
            filters.put(key, slugs == null ? item.slug : slugs + "," + item.slug);
        }
        // Null values are skipped but empty strings are kept. The fixed put order keeps the map,
        // and so the equality key, stable.
        put(filters, "p", postId);
        put(filters, "name", slug);
        put(filters, "s", search);
        put(filters, "lat", lat);
        put(filters, "lon", lon);
        put(filters, "radius", radius);
        return filters;
    }

    private static void put(Map<String, String> filters, String key, String value) {
        if (value != null) {
            filters.put(key, value);
        }
    }

    public String buildAPIQuery() {
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, String> filter : filters().entrySet()) {
            parts.add(filter.getKey() + ":" + filter.getValue());
        }
        // The page and size always go after every filter: one category news on page 2 gives
        // category_name:news;paged:2;posts_per_page:20.
        parts.add("paged:" + page);
        parts.add("posts_per_page:" + pageSize());
        return TextUtils.join(";", parts);
    }

    /**
     * The same posts from the cache, newest first, with ? for each of dbQueryArgs(). A nearby
     * query has no place in the cache and lists every post.
     */
    public String buildDBQuery() {
        List<String> where = new ArrayList<>();
        // One placeholder per menu item, whatever its type or forceCategory, is matched against
        // CHILD; dbQueryArgs adds the slugs in the same order.
        if (!menuItems.isEmpty()) {
            where.add("ID IN (SELECT PARENT FROM POST_CATEGORY WHERE CHILD IN ("
                    + TextUtils.join(",", Collections.nCopies(menuItems.size(), "?")) + "))");
        }
        if (postId != null) where.add("ID = ?");
        if (slug != null) where.add("SLUG = ?");
        if (search != null) where.add("TITLE LIKE ?");
        String query = "SELECT * FROM POST";
        if (!where.isEmpty()) {
            query += " WHERE " + TextUtils.join(" AND ", where);
        }
        // LIMIT and OFFSET come last, so their two arguments close dbQueryArgs.
        return query + " ORDER BY CREATED DESC LIMIT ? OFFSET ?";
    }

    /**
     * Arguments follow buildDBQuery's placeholders exactly: each menu slug, then post id, slug and
     * search when set, then limit and offset. For example, search snow on page 2 gives %snow%, 20,
     * 20.
     */
    public String[] dbQueryArgs() {
        List<String> args = new ArrayList<>();
        for (MenuItem item : menuItems) {
            args.add(item.slug);
        }
        if (postId != null) args.add(postId);
        if (slug != null) args.add(slug);
        // Wrapped in % so LIKE matches the search anywhere in the title.
        if (search != null) args.add("%" + search + "%");
        args.add(Integer.toString(pageSize()));
        args.add(Integer.toString((page - 1) * pageSize()));
        return args.toArray(new String[args.size()]);
    }

    private String key() {
        // Built anew on each call from path, sort and the filter map's string form, e.g.
        // posts|true|{category_name=news}. forceCategory counts only through the keys it changes.
        return path + "|" + sort + "|" + filters();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ParamsBuilder && key().equals(((ParamsBuilder) o).key());
    }

    @Override
    public int hashCode() {
        // hashCode comes from the same key as equals, so the two agree; changing a filter after
        // the builder is stored in a hash map changes its hash.
        return key().hashCode();
    }

    protected ParamsBuilder(Parcel in) {
        path = in.readString();
        page = in.readInt();
        // Booleans travel as 1 or 0 ints, and fields are read in writeToParcel's order, so both
        // methods must change together.
        sort = in.readInt() == 1;
        forceCategory = in.readInt() == 1;
        // Items come back through MenuItem's CREATOR, children included.
        menuItems = in.createTypedArrayList(MenuItem.CREATOR);
        postId = in.readString();
        slug = in.readString();
        search = in.readString();
        lat = in.readString();
        lon = in.readString();
        radius = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(page);
        dest.writeInt(sort ? 1 : 0);
        dest.writeInt(forceCategory ? 1 : 0);
        dest.writeTypedList(menuItems);
        dest.writeString(postId);
        dest.writeString(slug);
        dest.writeString(search);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(radius);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParamsBuilder> CREATOR = new Creator<ParamsBuilder>() {
        @Override
        public ParamsBuilder createFromParcel(Parcel in) {
            return new ParamsBuilder(in);
        }

        @Override
        public ParamsBuilder[] newArray(int size) {
            return new ParamsBuilder[size];
        }
    };
}
