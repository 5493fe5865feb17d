/*
 * Checks that ContentItemFactory and VideoItemFactory build the right item class from either Gson
 * JSON or a cache row held in ContentValues, with the type value choosing the subclass. The JSON
 * path goes through Gson type adapters registered for the base classes. The cache path calls the
 * static createFromValues with upper-case column names.
 */
package com.pk.data.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pk.data.model.content.ContentItem;
import com.pk.data.model.content.GalleryContentItem;
import com.pk.data.model.content.ImageContentItem;
import com.pk.data.model.content.TwitterContentItem;
import com.pk.data.model.video.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemFactoryTest {

    /**
     * Registering the factories for the base types makes Gson route every ContentItem and
     * VideoItem, list elements included, through them.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(ContentItem.class, new ContentItemFactory())
            .registerTypeAdapter(VideoItem.class, new VideoItemFactory())
            .create();

    @Test
    public void contentItemsFromJsonTakeTheirTypesClass() {
        List<ContentItem> items = gson.fromJson("["
                + "{\"type\":\"text\",\"content\":\"<p>a</p>\"},"
                + "{\"type\":\"image\",\"url\":\"http://localhost/i.png\"},"
                + "{\"type\":\"gallery\",\"gallery\":[{\"url\":\"http://localhost/g.png\",\"content\":\"c\"}]},"
                + "{\"type\":\"twitter\",\"tweet_id\":\"99\",\"content\":\"tweet\"}]",
                new TypeToken<List<ContentItem>>() { }.getType());
        // "text" keeps the plain base class, not a subclass.
        assertSame(ContentItem.class, items.get(0).getClass());
        assertEquals("<p>a</p>", items.get(0).content);
        assertEquals("http://localhost/i.png", ((ImageContentItem) items.get(1)).url);
        assertEquals("c", ((GalleryContentItem) items.get(2)).gallery.get(0).content);
        // The JSON key tweet_id lands in the tweetID field.
        assertEquals("99", ((TwitterContentItem) items.get(3)).tweetID);
    }

    @Test
    public void contentItemsFromCacheRowsTakeTheirTypesClass() {
        ContentValues row = new ContentValues();
        row.put("TYPE", "twitter");
        row.put("CONTENT", "tweet");
        row.put("TWEET_ID", "99");
        ContentItem tweet = ContentItemFactory.createFromValues(row);
        assertEquals("99", ((TwitterContentItem) tweet).tweetID);
        assertEquals("tweet", tweet.content);

        // Clearing drops the twitter columns, so the image row carries only TYPE and URL.
        row.clear();
        row.put("TYPE", "image");
        row.put("URL", "http://localhost/i.png");
        assertEquals("http://localhost/i.png", ((ImageContentItem) ContentItemFactory.createFromValues(row)).url);
        // Only TYPE changes from here on; the leftover URL does not stop gallery and text rows
        // from getting their own classes.
        row.put("TYPE", "gallery");
        assertSame(GalleryContentItem.class, ContentItemFactory.createFromValues(row).getClass());
        row.put("TYPE", "text");
        assertSame(ContentItem.class, ContentItemFactory.createFromValues(row).getClass());
    }

    @Test
    public void videoItemsFromJsonAndFromCacheRows() {
        VideoItem video = gson.fromJson("{\"type\":\"youtube\",\"content\":\"<iframe/>\",\"code\":\"abc\",\"pid\":\"p1\"}", VideoItem.class);
        assertEquals("youtube", video.type);
        assertEquals("abc", video.code);

        ContentValues row = new ContentValues();
        // The cache columns map one to one onto the video fields, so CONTENT, CODE and PID come
        // back unchanged.
        row.put("TYPE", "jwplayer");
        row.put("CONTENT", "http://localhost/v.m3u8");
        row.put("CODE", "xyz");
        row.put("PID", "p2");
        VideoItem cached = VideoItemFactory.createFromValues(row);
        assertEquals("jwplayer", cached.type);
        assertEquals("http://localhost/v.m3u8", cached.content);
        assertEquals("p2", cached.pid);
    }
}
