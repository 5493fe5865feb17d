/*
 * Checks how Post derives its context, link, slug and dates from its fields and meta pairs. It
 * also checks that a fully populated post survives a round trip through an Android Parcel. Each
 * post starts from the same id and url, with meta pairs given per test.
 */
package com.pk.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.pk.data.model.content.ContentItem;
import com.pk.data.model.content.GalleryContentItem;
import com.pk.data.model.content.TwitterContentItem;
import com.pk.data.model.video.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

    /**
     * Each meta pair holds a single-element value list.
     */
    private static MetaPair meta(String key, String value) {
        MetaPair pair = new MetaPair();
        pair.key = key;
        pair.value = Collections.singletonList(value);
        return pair;
    }

    private static Post post(MetaPair... meta) {
        Post post = new Post();
        post.id = "7";
        post.url = "http://localhost/news/story-1/";
        // The varargs are copied into a new list, so a call with no arguments gives an empty meta
        // list.
        post.meta = new ArrayList<>(Arrays.asList(meta));
        return post;
    }

    @Test
    public void contextComesFromMeta() {
        // With no meta at all the context falls back to "post".
        assertEquals("post", post().getContext());
        Post external = post(meta("native-external", "1"));
        assertEquals("external", external.getContext());
        assertTrue(external.openInWebView());
        // A livestream value of "TRUE" outranks an explicit context of "page"; the last assertion
        // shows "false" does not enable the native browser.
        Post live = post(meta("context", "page"), meta("livestream", "TRUE"));
        assertEquals("livestream", live.getContext());
        assertTrue(live.openInNativeBrowser());
        assertFalse(post(meta("livestream", "false")).openInNativeBrowser());
    }

    @Test
    public void linkAndSlugFollowTheUrlMeta() {
        // A url meta entry replaces the url field for both the link and the slug, which is the
        // last path segment, "other-story".
        Post post = post(meta("url", "http://localhost/news/other-story/"));
        assertEquals("http://localhost/news/other-story/", post.resolveLink());
        assertEquals("other-story", post.slug());
        assertEquals("story-1", post().slug());
        // In page context slug() is the url's whole path, and a slug field that is already set is
        // returned as it is.
        assertEquals("/news/story-1/", post(meta("context", "page")).slug());
        Post stored = post();
        stored.slug = "kept";
        assertEquals("kept", stored.slug());
    }

    @Test
    public void createdDateIsReadAsGmt() {
        Post post = post();
        // The string is parsed as GMT: 2026-12-01 10:30:00 GMT is 1796121000000 ms since the epoch
        // (20788 days plus 10.5 hours), whatever the device zone.
        post.createdDateGMT = "2026-12-01 10:30:00";
        assertEquals(1796121000000L, post.createdDate().getTime());
        post.modifiedDateGMT = "not a date";
        // An unparseable date yields null rather than an exception.
        assertNull(post.modifiedDate());
    }

    @Test
    public void postComesBackFromAParcelWithItsParts() {
        Post post = post(meta("context", "post"));
        post.title = "Title";
        Category category = new Category();
        category.name = "News";
        category.slug = "news";
        post.category = Collections.singletonList(category);
        TwitterContentItem tweet = (TwitterContentItem) ContentItem.forType(ContentItem.TYPE_TWITTER);
        tweet.tweetID = "42";
        GalleryContentItem gallery = (GalleryContentItem) ContentItem.forType(ContentItem.TYPE_GALLERY);
        GalleryImage image = new GalleryImage();
        image.url = "http://localhost/a.png";
        image.content = "caption";
        gallery.gallery = Collections.singletonList(image);
        ContentItem text = ContentItem.forType(ContentItem.TYPE_TEXT);
        text.content = "<p>Hello</p>";
        post.content = Arrays.asList(text, tweet, gallery);
        VideoItem video = new VideoItem();
        video.type = "youtube";
        video.code = "abc";
        post.videos = Collections.singletonList(video);
        post.ad = new DfpAd("/6000/wpkn.news", "news", new AdTargeting());
        post.ad.targeting.pid = "news";

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(post, 0);
        // Reading must start from position 0, because writing left the position at the end of the
        // data.
        parcel.setDataPosition(0);
        Post copy = parcel.readParcelable(Post.class.getClassLoader());
        parcel.recycle();

        assertEquals("Title", copy.title);
        // The slug field was never set, yet the copy holds "story-1", so writing stores the slug
        // derived from the url.
        assertEquals("story-1", copy.slug);
        assertEquals("news", copy.category().slug);
        assertEquals("<p>Hello</p>", copy.content.get(0).content);
        assertEquals("42", ((TwitterContentItem) copy.content.get(1)).tweetID);
        assertEquals("caption", ((GalleryContentItem) copy.content.get(2)).gallery.get(0).content);
        assertEquals("abc", copy.videos.get(0).code);
        assertEquals("news", copy.ad.targeting.pid);
        assertEquals("post", copy.getContext());
        // images() gives a null entry ahead of the gallery image's url.
        assertEquals(Arrays.asList(null, "http://localhost/a.png"), copy.images());
    }
}
