/*
 * Robolectric tests of the network fetches against LocalServer, started before each test. Every
 * fetch takes a TribCallback; await hands it a Result, which records the value, the error and
 * whether the fetch ended, and then pumps the main looper through Wait.until until it has. The
 * tests check parsed models, that answers are also written to the DB cache, PostLoader paging and
 * its handling of repeated or stale requests, 304 and offline answers served from the cache, form
 * submissions as the server received them, and recommendations for a post.
 */
package com.pk.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.pk.App;
import com.pk.Wait;
import com.pk.data.TribCallback;
import com.pk.data.cache.DB;
import com.pk.data.cache.Prefs;
import com.pk.data.cache.SplashOverlay;
import com.pk.data.model.Menu;
import com.pk.data.model.MenuItem;
import com.pk.data.model.Post;
import com.pk.data.model.PostPage;
import com.pk.data.model.Station;
import com.pk.data.model.TaboolaRecommendations;
import com.pk.data.model.UATag;
import com.pk.data.model.WeatherResponse;
import com.pk.data.util.ParamsBuilder;
import com.pk.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class WordpressTest {

    /** Records how a fetch ended. */
    static class Result<T> extends TribCallback<T> {
        T value;
        String error;
        boolean done;
        boolean failed;

        @Override
        public void onSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void apiFailure(String error) {
            this.error = error;
            super.apiFailure(error);
        }

        @Override
        public void otherwise() {
            failed = true;
            done = true;
        }

        /**
         * Exposes the inherited code, which the cache test compares with 200 and 304.
         */
        int status() {
            return code;
        }
    }

    /**
     * Bounded only by Wait.until's own timeout; a fetch that never ends fails the test there.
     */
    static <T> Result<T> await(Consumer<Result<T>> fetch) {
        final Result<T> result = new Result<>();
        fetch.accept(result);
        Wait.until(() -> result.done);
        return result;
    }

    static List<String> ids(List<Post> posts) {
        List<String> ids = new ArrayList<>();
        for (Post post : posts) {
            ids.add(post.id);
        }
        return ids;
    }

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    @Test
    public void stationMenuWeatherLiveStreamTagsAndTopNewsComeBack() {
        // The explicit type argument is needed because a method reference alone does not fix T;
        // the station must also be readable from DB afterwards.
        Station station = WordpressTest.<Station>await(Wordpress::fetchStation).value;
        assertEquals(LocalServer.BASE + "/contact-us/", station.contactUrl);
        assertEquals(station.contactUrl, DB.station().contactUrl);

        Menu menu = WordpressTest.<Menu>await(r -> Wordpress.fetchMenu("more-news", r)).value;
        assertEquals("news", menu.items.get(0).slug);
        assertEquals("local", menu.items.get(0).children.get(0).slug);
        // The cached menu counts five items.
        assertEquals(5, DB.menu("more-news").items.size());

        WeatherResponse weather = WordpressTest.<WeatherResponse>await(Wordpress::fetchWeather).value;
        assertEquals("Springfield", weather.city.attributes.name);
        assertEquals(7, weather.city.forecast.days.size());
        // Warnings come out of the weather answer through getWarnings.
        assertEquals("Delaware", weather.getWarnings().get(0).county);

        List<Post> live = WordpressTest.<List<Post>>await(Wordpress::fetchLiveStream).value;
        assertEquals("livestream", live.get(0).getContext());
        assertEquals("live1", live.get(0).videos.get(0).code);

        List<UATag> tags = WordpressTest.<List<UATag>>await(Wordpress::fetchUATags).value;
        assertEquals("breaking-news", tags.get(0).tag);
        // The last tag in the answer is the one for the current location.
        assertTrue(tags.get(tags.size() - 1).isCurrentLocation());

        PostPage top = WordpressTest.<PostPage>await(Wordpress::fetchTopNews).value;
        assertEquals(5, top.posts.size());
        assertEquals("104", top.posts.get(0).id);
        // Top news reaches DB after the callback, so this waits instead of asserting at once.
        Wait.until(() -> DB.topNews().size() == 5);
    }

    @Test
    public void theAppKeepsTheStationAndDownloadsItsSponsorSplash() {
        // Runs the application's start work again; it stores the splash URL in Prefs, then the
        // downloaded file must be non-empty and the station set on App.
        App.get().onCreate();
        Wait.until(() -> Prefs.splashUrl() != null);
        assertEquals(LocalServer.BASE + "/images/splash.png", Prefs.splashUrl());
        assertTrue(SplashOverlay.file().length() > 0);
        assertEquals(LocalServer.BASE + "/contact-us/", App.get().getStation().contactUrl);
    }

    @Test
    public void postLoaderPagesThroughACategoryAndStopsAfterAShortPage() {
        PostLoader loader = new PostLoader(3, new ParamsBuilder().setMenuItems(new MenuItem("news", "category_name")));
        loader.init();
        // The first page brings 20 posts, newest first with 101.
        Wait.until(() -> loader.getCount() == 20);
        assertEquals("101", loader.postAtIndex(0).id);
        assertFalse(loader.dataEnded());
        // Reading index 16 makes the loader ask for the next page; it holds 2 posts, so the count
        // reaches 20 + 2 = 22 and the loader reports its data ended.
        loader.postAtIndex(16);
        Wait.until(() -> loader.getCount() == 22);
        assertTrue(loader.dataEnded());
    }

    @Test
    public void postLoaderAsksForOnePageAtATimeAndARefreshDropsTheAnswerToAnEarlierRequest() {
        PostLoader loader = new PostLoader(3, new ParamsBuilder().setMenuItems(new MenuItem("news", "category_name")));
        // Called twice on purpose: a second request would push the count past 20 by the time
        // settle ends.
        loader.ensureInit();
        loader.ensureInit();
        Wait.until(() -> loader.getCount() == 20);
        settle();
        assertEquals(20, loader.getCount());

        // Starts the page-2 request, then refreshes at once; the count back at 20 with data not
        // ended shows the 2-post page 2 answer was dropped.
        loader.postAtIndex(16);
        loader.refresh();
        Wait.until(() -> loader.getCount() == 20);
        settle();
        assertEquals(20, loader.getCount());
        assertFalse(loader.dataEnded());
    }

    /** Gives a request that should not have been made time to come back. */
    private static void settle() {
        // Pumps the main looper for half a second so a stray answer would have been applied.
        long end = System.currentTimeMillis() + 500;
        Wait.until(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aFailedFetchPassesOnTheServersErrorContent() {
        // The error passed on is the server's body for an unknown menu, "{}".
        assertEquals("{}", WordpressTest.<Menu>await(r -> Wordpress.fetchMenu("no-such-menu", r)).error);
    }

    @Test
    public void searchSlugIdNearbyAndBreakingNews() {
        // A search for "bakery" and a lookup by slug both find only post 107.
        assertEquals(Collections.singletonList("107"), ids(WordpressTest.<PostPage>await(
                r -> Wordpress.fetchNewstoUI(new ParamsBuilder().setSearch("bakery"), r)).value.posts));
        String slug = "local-bakery-celebrates-50-years";
        assertEquals(Collections.singletonList("107"), ids(WordpressTest.<PostPage>await(
                r -> Wordpress.fetchNews(new ParamsBuilder().setSlug(slug).setPath(slug), r)).value.posts));
        assertEquals("Mayor answers questions on road repairs", WordpressTest.<PostPage>await(
                r -> Wordpress.fetchNewstoUI(new ParamsBuilder().setPostId("105"), r)).value.posts.get(0).title);
        // dontSort keeps the server's order, 106, 116, 107, rather than the app's.
        ParamsBuilder nearby = new ParamsBuilder().path("nearby").setLat("40.0").setLon("-75.1").setRadius("2").dontSort();
        assertEquals(java.util.Arrays.asList("106", "116", "107"), ids(WordpressTest.<PostPage>await(
                r -> Wordpress.fetchNewstoUI(nearby, r)).value.posts));

        // Seconds since the epoch: from an hour ago only post 201 counts as breaking, from a day
        // ago two posts do.
        int now = (int) (System.currentTimeMillis() / 1000);
        assertEquals(Collections.singletonList("201"), ids(WordpressTest.<PostPage>await(
                r -> Wordpress.fetchBreakingNews(now - 3600, r)).value.posts));
        assertEquals(2, WordpressTest.<PostPage>await(r -> Wordpress.fetchBreakingNews(now - 86400, r)).value.posts.size());
    }

    @Test
    public void notModifiedAndOfflineAreAnsweredFromTheCache() {
        // The same request twice: 200 first, then 304, and the second answer still carries the
        // first one's posts from the cache.
        Result<PostPage> first = await(r -> Wordpress.fetchNewstoUI(new ParamsBuilder(), r));
        assertEquals(200, first.status());
        Result<PostPage> second = await(r -> Wordpress.fetchNewstoUI(new ParamsBuilder(), r));
        assertEquals(304, second.status());
        assertEquals(ids(first.value.posts), ids(second.value.posts));
        // Fetched online once so the station is cached before the network goes away.
        WordpressTest.<Station>await(Wordpress::fetchStation);

        ConnectivityManager connectivity = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network means offline: cached news (20) and station come back, weather and
        // nearby fail, and the never-fetched my-news menu gives no value.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(20, WordpressTest.<PostPage>await(r -> Wordpress.fetchNews(new ParamsBuilder(), r)).value.posts.size());
        assertNotNull(WordpressTest.<Station>await(Wordpress::fetchStation).value);
        assertTrue(WordpressTest.<WeatherResponse>await(Wordpress::fetchWeather).failed);
        assertTrue(WordpressTest.<PostPage>await(r -> Wordpress.fetchNews(new ParamsBuilder().path("nearby")
                .setLat("40").setLon("-75").setRadius("2"), r)).failed);
        assertNull(WordpressTest.<Menu>await(r -> Wordpress.fetchMenu("my-news", r)).value);
    }

    @Test
    public void storyUploadAndCorrectionReachTheServer() throws Exception {
        Map<String, RequestBody> files = new HashMap<>();
        // The map key carries the part name with a filename quoted into it; the server must see a
        // file part named media holding the three bytes.
        files.put("media\"; filename=\"photo.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
        Map<String, String> fields = new HashMap<>();
        fields.put("title", "Flooded street");
        assertTrue(WordpressTest.<Boolean>await(r -> Wordpress.uploadUGC(files, fields, r)).value);
        LocalServer.Submission upload = last();
        assertEquals("Flooded street", upload.fields.get("title"));
        // "share-tips" is not in fields, so uploadUGC adds the form name itself; a correction gets
        // "correction".
        assertEquals("share-tips", upload.fields.get("form"));
        assertEquals(3, upload.files.get("media").length);

        Map<String, String> correction = new HashMap<>();
        correction.put("description", "Wrong street name");
        assertTrue(WordpressTest.<Boolean>await(r -> Wordpress.submitCorrection(correction, r)).value);
        assertEquals("correction", last().fields.get("form"));
        assertEquals("Wrong street name", last().fields.get("description"));

        // With the server down the submission must end through onFailure; the server is started
        // again before the check.
        LocalServer.stop();
        // A one-element array lets the anonymous callback set a flag the test reads.
        final boolean[] onFailure = new boolean[1];
        Result<Boolean> failed = new Result<Boolean>() {
            @Override
            public void onFailure(String error) {
                onFailure[0] = true;
                super.onFailure(error);
            }
        };
        Wordpress.submitCorrection(correction, failed);
        Wait.until(() -> failed.done);
        LocalServer.start();
        assertTrue(onFailure[0]);
    }

    /**
     * The newest submission the server received.
     */
    private static LocalServer.Submission last() {
        List<LocalServer.Submission> submissions = LocalServer.submissions();
        return submissions.get(submissions.size() - 1);
    }

    @Test
    public void recommendationsForAPost() {
        String url = LocalServer.BASE + "/news/city-council-approves-new-budget/";
        TaboolaRecommendations recommendations = WordpressTest.<TaboolaRecommendations>await(
                r -> Taboola.fetchRecommendations(url, r)).value;
        // 14 recommendations: the first is organic and points elsewhere than the post, the last is
        // not organic, and item 12's thumbnail is on the local server.
        assertEquals(14, recommendations.list.size());
        assertTrue(recommendations.list.get(0).isOrganic());
        assertFalse(url.equals(recommendations.list.get(0).url));
        assertFalse(recommendations.list.get(13).isOrganic());
        assertEquals(LocalServer.BASE + "/images/thumb-orange.png", recommendations.list.get(12).getThumbUrl());
    }
}
