/*
 * Builds Post objects and their parts for the cache tests, with dates counted back from the
 * current clock so each post's age is fixed relative to when the test runs. post() fills each
 * section a cached post can hold: one category per given slug, a text and an image content item,
 * and one video, so storage code has all of them to write and read back.
 */
package com.pk.data.cache;

import com.pk.data.model.AdTargeting;
import com.pk.data.model.Category;
import com.pk.data.model.DfpAd;
import com.pk.data.model.Post;
import com.pk.data.model.content.ContentItem;
import com.pk.data.model.video.VideoItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Test helpers for the cache: posts.
 */
public class Fixtures {

    /**
     * Formats the moment hoursAgo hours before now as a GMT date-time string; 2 hours gives the
     * current time minus 7,200,000 ms.
     */
    static String gmt(long hoursAgo) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(System.currentTimeMillis() - hoursAgo * 3600000L));
    }

    /**
     * The name is the slug upper-cased with the US locale, so "news" gives "NEWS" whatever the
     * device locale is.
     */
    static Category category(String slug) {
        Category category = new Category();
        category.slug = slug;
        category.name = slug.toUpperCase(Locale.US);
        return category;
    }

    /**
     * A post with a text and an image item, one video, and the given categories.
     */
    public static Post post(String id, long hoursAgo, String... categories) {
        Post post = new Post();
        post.id = id;
        post.title = "Story " + id;
        post.slug = "story-" + id;
        post.createdDateGMT = gmt(hoursAgo);
        post.modifiedDateGMT = post.createdDateGMT;
        post.thumbnail = "http://localhost:18089/images/thumb-blue.png";
        post.ad = new DfpAd("wpkn", "news", new AdTargeting());
        // Categories keep the order of the varargs; passing none leaves an empty list, not null.
        post.category = new ArrayList<>();
        for (String slug : categories) {
            post.category.add(category(slug));
        }
        ContentItem text = ContentItem.forType(ContentItem.TYPE_TEXT);
        text.content = "First paragraph of " + id;
        ContentItem image = ContentItem.forType(ContentItem.TYPE_IMAGE);
        image.url = "http://localhost:18089/images/thumb-red.png";
        post.content = new ArrayList<>(Arrays.asList(text, image));
        VideoItem video = new VideoItem();
        video.type = "ooyala";
        video.code = "code-" + id;
        post.videos = new ArrayList<>(Arrays.asList(video));
        return post;
    }
}
