/*
 * Tests the pager screens that are opened from a list: PostPagerActivity paging through a
 * PostLoader's posts, and FeaturedPostsActivity paging a fixed list of posts. Each test sets up a
 * plain BaseActivity as the caller, launches the pager through its static launch method, takes the
 * start-for-result intent recorded on the caller's shadow, and builds the pager from that intent.
 * Results are handed back by hand with receiveResult. The first test covers the start index, read
 * marks, bookmarking and the index returned on back. The second covers web and browser pages, with
 * analytics hits checked in Robolectric's log.
 */
package com.pk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pk.R;
import com.pk.Wait;
import com.pk.data.TribCallback;
import com.pk.data.api.PostLoader;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.Bookmarks;
import com.pk.data.cache.ReadPosts;
import com.pk.data.model.Post;
import com.pk.data.model.PostPage;
import com.pk.data.util.ParamsBuilder;
import com.pk.server.LocalServer;
import com.pk.ui.fragment.NativePostOpenerFragment;
import com.pk.ui.fragment.WebPostFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostPagerActivityTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    private static void idle() {
        // Draining the main looper runs queued page changes and fragment creation before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String postOf(PostPagerActivity activity, int index) {
        // Reads the Post parcelled under "POST" in that page fragment's arguments, so the page can
        // be matched to the loader's post by ID.
        return ((Post) activity.adapter.getItemOrNull(index).getArguments().getParcelable("POST")).id;
    }

    /** The bookmark: the last button added to the toolbar. */
    private static ImageButton action(BaseActivity activity) {
        ViewGroup toolbar = activity.getToolbar();
        // Keeps overwriting with each ImageButton found, so the last one wins. With no ImageButton
        // in the toolbar, null is returned.
        ImageButton last = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) last = (ImageButton) toolbar.getChildAt(i);
        }
        return last;
    }

    @Test
    public void opensAtTheIndexSwipesMarksReadBookmarksAndReturnsTheIndex() {
        ParamsBuilder params = new ParamsBuilder();
        // the list's loader, held as the list holds it
        PostLoader loader = PostLoader.retreive(params);
        // ensureInit starts loading. More than five posts are awaited so that index 3 and the
        // pages around it exist.
        loader.ensureInit();
        Wait.until(() -> loader.getCount() > 5);
        // A plain BaseActivity is set up so the launch has an activity to start from; its shadow
        // records the start for result.
        BaseActivity list = Robolectric.buildActivity(BaseActivity.class).setup().get();
        int[] returned = {-1};
        // Opens at index 2 with the label "news". The callback stores the "index" extra, or -1 if
        // it is absent; returned also starts at -1, so an undelivered result stays visible.
        PostPagerActivity.launch(params, 2, "news", (code, data) -> returned[0] = data.getIntExtra("index", -1));
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        PostPagerActivity pager = Robolectric.buildActivity(PostPagerActivity.class, started.intent).setup().get();
        idle();

        assertEquals(2, pager.pager.getCurrentItem());
        assertEquals(loader.postAtIndex(2).id, postOf(pager, 2));
        // The page shown on opening is marked read without any swipe.
        assertTrue(ReadPosts.contains(postOf(pager, 2)));

        pager.pager.setCurrentItem(3);
        idle();
        // Swiping to page 3 marks that post read as well.
        String id = loader.postAtIndex(3).id;
        assertEquals(id, postOf(pager, 3));
        assertTrue(ReadPosts.contains(id));

        // The first tap bookmarks the post and shows a dialog; the second tap removes the
        // bookmark.
        action(pager).performClick();
        assertTrue(Bookmarks.contains(id));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        action(pager).performClick();
        assertFalse(Bookmarks.contains(id));

        pager.onBackPressed();
        // The pager's result code and intent are delivered by hand to the caller, which fires the
        // callback. The index returned is 3, the page left on, not the 2 it opened at.
        shadowOf(list).receiveResult(started.intent, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
        assertEquals(3, returned[0]);
    }

    @Test
    public void anExternalPostOpensInAWebViewAndALivestreamOneOffersTheBrowser() {
        // the external post 109, then the live-stream post 301
        List<Post> posts = new ArrayList<>();
        // The live-stream fetch starts only after the 109 fetch succeeds, so the posts of page 109
        // come first in posts and the live-stream ones after.
        Wordpress.fetchNewstoUI(new ParamsBuilder().setPostId("109"), new TribCallback<PostPage>() {
            @Override
            public void onSuccess(PostPage result) {
                posts.addAll(result.posts);
                Wordpress.fetchLiveStream(new TribCallback<List<Post>>() {
                    @Override
                    public void onSuccess(List<Post> result) {
                        posts.addAll(result);
                    }
                });
            }
        });
        Wait.until(() -> posts.size() == 2);
        BaseActivity top = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Starts at index 0 with a callback that ignores the result.
        FeaturedPostsActivity.launch(posts, 0, (code, data) -> { });
        Intent intent = shadowOf(top).getNextStartedActivityForResult().intent;
        FeaturedPostsActivity pager = Robolectric.buildActivity(FeaturedPostsActivity.class, intent).setup().get();
        idle();

        // Page 0 is a WebPostFragment whose root WebView loaded the external post's URL.
        WebPostFragment web = (WebPostFragment) pager.adapter.getItemOrNull(0);
        assertEquals("http://localhost:18089/external/film-festival-returns-this-weekend/",
                shadowOf((WebView) web.getView()).getLastLoadedUrl());

        pager.pager.setCurrentItem(1);
        idle();
        View opener = ((NativePostOpenerFragment) pager.adapter.getItemOrNull(1)).getView();
        // Page 1 is a native opener titled "Browser View". Showing it logs a "Screen Shown" hit
        // labelled News, and its button starts an ACTION_VIEW intent for the live-stream page,
        // logged as "Click Through".
        assertEquals("Browser View", ((TextView) opener.findViewById(R.id.message_title)).getText().toString());
        assertTrue(tracked("ea=Screen Shown", "el=News"));
        opener.findViewById(R.id.message_button).performClick();
        Intent browser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost:18089/on-air/live-streaming/", browser.getDataString());
        assertTrue(tracked("ea=Click Through", "el=News"));
    }

    /** Whether an analytics hit with both fields was sent. */
    public static boolean tracked(String action, String label) {
        // Scans the captured log entries tagged "Analytics" for a message containing both strings.
        // Matching is by substring.
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.contains(action) && log.msg.contains(label));
    }
}
