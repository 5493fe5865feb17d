/*
 * Robolectric tests of the on-device cache: bookmarks, read marks, My News choices, push tags, the
 * DB tables for station, menus, posts and top news, Cache.cleanup pruning with its one-time move
 * of a legacy database, and an upgrade from schema version 25. Posts come from Fixtures.post with
 * an id, a number passed on as their age, and category slugs. TestApp runs Fresh.process before
 * each test, so each one starts with empty databases.
 */
package com.pk.data.cache;

import static com.pk.data.cache.Fixtures.gmt;
import static com.pk.data.cache.Fixtures.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.webkit.ValueCallback;

import com.papyrus.util.Res;
import com.pk.App;
import com.pk.Fresh;
import com.pk.R;
import com.pk.Wait;
import com.pk.data.model.Menu;
import com.pk.data.model.MenuItem;
import com.pk.data.model.Post;
import com.pk.data.model.Station;
import com.pk.data.model.UATag;
import com.pk.data.model.content.ImageContentItem;
import com.pk.data.util.ParamsBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    /**
     * Title is the slug in upper case so tests can tell titles from slugs; no children gives null,
     * which DB reads back as an empty list.
     */
    private static MenuItem item(String slug, MenuItem... children) {
        MenuItem item = new MenuItem(slug, "category_name");
        item.title = slug.toUpperCase();
        item.children = children.length == 0 ? null : Arrays.asList(children);
        return item;
    }

    private static List<String> ids(List<Post> posts) {
        List<String> ids = new ArrayList<>();
        for (Post post : posts) ids.add(post.id);
        return ids;
    }

    private static List<String> slugs(List<MenuItem> items) {
        List<String> slugs = new ArrayList<>();
        for (MenuItem item : items) slugs.add(item.slug);
        return slugs;
    }

    @Test
    public void savedStoriesComeBackWholeAndTellTheListener() {
        // Saved to DB first, as Bookmarks.add takes only an id and get() returns the whole stored
        // post.
        DB.save(post("1", 1, "news", "weather"));
        final List<String> told = new ArrayList<>();
        Bookmarks.Callback listener = new Bookmarks.Callback() {
            @Override public void onBookmarkAdded(List<Post> postList) { told.add("added " + ids(postList)); }
            @Override public void onBookmarkRemoved(List<Post> postList) { told.add("removed " + ids(postList)); }
        };
        final List<List<Post>> loaded = new ArrayList<>();
        // This form of get answers through the callback, possibly later, so the test waits;
        // nothing is bookmarked yet, so one empty list arrives.
        Bookmarks.get(new ValueCallback<List<Post>>() {
            @Override public void onReceiveValue(List<Post> value) { loaded.add(value); }
        }, listener);
        Wait.until(() -> !loaded.isEmpty());
        assertEquals(Collections.singletonList(Collections.<Post>emptyList()), loaded);

        Bookmarks.add("1");
        assertTrue(Bookmarks.contains("1"));
        Post saved = Bookmarks.get().get(0);
        assertEquals("Story 1", saved.title);
        assertEquals("WEATHER", saved.category.get(1).name);
        assertEquals("First paragraph of 1", saved.content.get(0).content);
        assertTrue(saved.content.get(1) instanceof ImageContentItem);
        assertEquals("code-1", saved.videos.get(0).code);

        Bookmarks.remove("1");
        assertFalse(Bookmarks.contains("1"));
        // The listener gets the bookmark list after each change: [1] after adding, [] after
        // removing.
        assertEquals(Arrays.asList("added [1]", "removed []"), told);
    }

    @Test
    public void readMarks() {
        ReadPosts.add("1");
        assertTrue(ReadPosts.contains("1"));
        assertFalse(ReadPosts.contains("2"));
    }

    @Test
    public void myNewsChoicesGoBySlug() {
        // "news" added twice still gives two entries; contains and remove match by slug alone, as
        // MenuItem with a null type shows, while the stored type stays "category_name".
        MyNewsPrefs.add(item("news"));
        MyNewsPrefs.add(item("weather"));
        MyNewsPrefs.add(item("news"));
        assertTrue(MyNewsPrefs.contains(new MenuItem("news", null)));
        assertEquals(2, MyNewsPrefs.get().size());
        assertEquals("category_name", MyNewsPrefs.get().get(0).type);

        MyNewsPrefs.remove(new MenuItem("news", null));
        assertFalse(MyNewsPrefs.contains(item("news")));
        assertEquals(Collections.singletonList("weather"), slugs(MyNewsPrefs.get()));
    }

    @Test
    public void offlineCacheServesStationMenusPostsAndTopNews() {
        // A new test starts with no station cached.
        assertNull(DB.station());
        Station station = new Station();
        station.contactUrl = "http://localhost:18089/contact";
        station.showWeather = 1;
        DB.save(station);
        assertEquals("http://localhost:18089/contact", DB.station().contactUrl);
        assertEquals(1, DB.station().showWeather);

        Menu menu = new Menu();
        menu.name = "main";
        menu.items = Arrays.asList(item("news", item("local"), item("politics")), item("weather"));
        DB.save(menu);
        Menu cached = DB.menu("main");
        assertEquals(Arrays.asList("news", "weather"), slugs(cached.items));
        assertEquals("NEWS", cached.items.get(0).title);
        assertEquals(Arrays.asList("local", "politics"), slugs(cached.items.get(0).children));
        // weather had no children and comes back with an empty list.
        assertTrue(cached.items.get(1).children.isEmpty());
        assertNull(DB.menu("my-news"));
        // a shorter menu leaves nothing of the longer one behind
        menu.items = Collections.singletonList(item("sports"));
        DB.save(menu);
        assertEquals(Collections.singletonList("sports"), slugs(DB.menu("main").items));
        assertTrue(DB.menu("main").items.get(0).children.isEmpty());

        List<Post> news = new ArrayList<>();
        // 21 posts: page 1 holds 20 with n0, built with the smallest number, first, and page 2
        // holds only n20.
        for (int i = 0; i < 21; i++) {
            news.add(post("n" + i, i, "news"));
        }
        DB.save(news);
        DB.save(post("w1", 1, "weather"));
        ParamsBuilder newsPages = new ParamsBuilder().setMenuItems(item("news"));
        List<Post> first = DB.posts(newsPages);
        assertEquals(20, first.size());
        assertEquals("n0", first.get(0).id);
        assertEquals(Collections.singletonList("n20"), ids(DB.posts(newsPages.setPage(2))));

        // Saving w1 again with one content item replaces its content but keeps its category and
        // its one video.
        Post one = post("w1", 1, "weather");
        one.content = one.content.subList(0, 1);
        DB.save(one);
        Post w1 = DB.posts(new ParamsBuilder().setPostId("w1")).get(0);
        assertEquals("weather", w1.category.get(0).slug);
        assertEquals(1, w1.content.size());
        assertEquals(1, w1.videos.size());

        // Top news keeps the order it was saved in, each post with its single category.
        DB.saveTopNews(Arrays.asList(post("t1", 2, "news"), post("t2", 3, "news")));
        assertEquals(Arrays.asList("t1", "t2"), ids(DB.topNews()));
        assertEquals(1, DB.topNews().get(0).category.size());
    }

    @Test
    public void cleanupPrunesOldPostsKeepsSavedOnesAndMigratesTheOldDatabaseOnce() throws Exception {
        // old and kept share the number 240, new has 24; only kept is bookmarked, so cleanup must
        // drop old and keep kept.
        DB.save(Arrays.asList(post("old", 240, "news"), post("kept", 240, "news"), post("new", 24, "news")));
        Bookmarks.add("kept");

        // Legacy database "CACHE" with the tables cleanup moves from: POST, CATEGORY, BLIMPY and
        // MY_FEED_TABLE.
        SQLiteDatabase legacy = App.get().openOrCreateDatabase("CACHE", 0, null);
        legacy.execSQL("CREATE TABLE POST (ID TEXT, TITLE TEXT, SLUG TEXT, CREATED TEXT, THUMB TEXT,"
                + " CATEGORY TEXT, BOOKMARK INTEGER, READ INTEGER)");
        // l1 is recent, bookmarked, read and in two categories listed between colons; l2 is old
        // and only read.
        legacy.execSQL("INSERT INTO POST VALUES ('l1', 'Legacy', 'legacy', ?, 't.png', ':news::sports:', 1, 1)",
                new Object[]{gmt(24)});
        legacy.execSQL("INSERT INTO POST VALUES ('l2', 'Gone', 'gone', ?, 't.png', ':news:', 0, 1)",
                new Object[]{gmt(240)});
        legacy.execSQL("CREATE TABLE CATEGORY (SLUG TEXT, NAME TEXT)");
        legacy.execSQL("INSERT INTO CATEGORY VALUES ('news', 'News'), ('sports', 'Sports')");
        legacy.execSQL("CREATE TABLE BLIMPY (TAG TEXT, TITLE TEXT, REGISTERED INTEGER)");
        legacy.execSQL("INSERT INTO BLIMPY VALUES ('weather', 'Weather', 1), ('traffic', 'Traffic', 0)");
        legacy.execSQL("CREATE TABLE MY_FEED_TABLE (SLUG TEXT, REGISTERED TEXT)");
        legacy.execSQL("INSERT INTO MY_FEED_TABLE VALUES ('news', 'true'), ('sports', 'false')");
        legacy.close();
        // A file in images that cleanup must delete; waiting for it to go tells the test cleanup
        // finished.
        File stray = new File(App.get().getFilesDir(), "images/stray.png");
        assertTrue(stray.getParentFile().isDirectory() && stray.createNewFile());

        Cache.cleanup();
        Wait.until(() -> !stray.exists());

        assertTrue(DB.posts(new ParamsBuilder().setPostId("old")).isEmpty());
        // old is pruned, l2 is not moved over, and kept stays through its bookmark.
        assertEquals(Arrays.asList("kept", "l1", "new"), ids(allPosts()));
        Post migrated = DB.posts(new ParamsBuilder().setPostId("l1")).get(0);
        assertEquals("Sports", migrated.category.get(1).name);
        assertTrue(Bookmarks.contains("l1"));
        assertTrue(ReadPosts.contains("l1"));
        // l2's read mark is kept even though the post itself is not.
        assertTrue(ReadPosts.contains("l2"));
        UATag weather = new UATag();
        weather.tag = "weather";
        assertTrue(PushTags.contains(weather));
        // Only BLIMPY rows with REGISTERED = 1 become push tags.
        assertEquals(Collections.singletonList("weather"), PushTags.getTags());
        // Only MY_FEED_TABLE rows with 'true' survive as legacy slugs.
        assertEquals(Collections.singletonList("news"), LegacyDB.get().getLegacySlugs());

        // A second cleanup must not bring l1's bookmark back from the legacy data, so the move
        // happens once.
        Bookmarks.remove("l1");
        Cache.cleanup();
        assertFalse(Bookmarks.contains("l1"));
    }

    @Test
    public void anUpgradeFromVersion25RebuildsThePushTagsTable() throws Exception {
        // Closes the open helpers so the database file can be reshaped by hand into the version-25
        // layout; the next PushTags call must rebuild the table and accept a tag.
        Fresh.process();
        SQLiteDatabase old = App.get().openOrCreateDatabase(Res.string(R.string.app_name) + ".db", 0, null);
        old.execSQL("DROP TABLE IF EXISTS PUSH_TAGS");
        old.execSQL("CREATE TABLE PUSH_TAGS (TAG TEXT, TITLE TEXT, REGISTERED INTEGER)");
        old.setVersion(25);
        old.close();

        UATag weather = new UATag();
        weather.tag = "weather";
        PushTags.add(weather);
        assertEquals(Collections.singletonList("weather"), PushTags.getTags());
    }

    /**
     * DB.posts does not return posts by id, so they are sorted here for a stable comparison.
     */
    private static List<Post> allPosts() {
        List<Post> posts = DB.posts(new ParamsBuilder());
        Collections.sort(posts, (a, b) -> a.id.compareTo(b.id));
        return posts;
    }
}
