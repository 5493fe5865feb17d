/*
 * Robolectric tests that drive the Latest News fragment and the breaking-news screens against a
 * local server, which setUp starts before each test builds a fresh BaseActivity. open() puts the
 * fragment into that activity and waits for one of two outcomes: a loaded page, or a visible
 * message view. It then lays the list out at a fixed size so that rows have view holders. The
 * tests then read those rows through row() and text(). These static helpers, layout(), row() and
 * text(), are also imported by the other fragment tests. The scenarios covered are paging,
 * pull-to-refresh, the advisory banner, empty and offline messages, and the feedback prompt, which
 * shifts post rows down by one.
 */
package com.pk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pk.App;
import com.pk.R;
import com.pk.Wait;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.Bookmarks;
import com.pk.data.model.Post;
import com.pk.data.model.PostPage;
import com.pk.data.util.ParamsBuilder;
import com.pk.server.LocalServer;
import com.pk.ui.activity.BaseActivity;
import com.pk.ui.activity.BreakingNewsActivity;
import com.pk.ui.activity.BreakingNewsPostActivity;
import com.pk.ui.activity.PostPagerActivity;
import com.pk.ui.adapter.PostAdapter;
import com.pk.ui.adapter.PostListAdapter;
import com.pk.util.Feedback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LatestNewsFragmentTest {

    /**
     * Rebuilt by setUp for every test, so each fragment opened within a test replaces the content
     * of the same activity.
     */
    BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built; the fragments and Wordpress calls in these tests
        // fetch their data from this server.
        LocalServer.start();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** Latest News as the drawer opens it, laid out once its first page came. */
    private LatestNewsFragment open(ParamsBuilder params) {
        LatestNewsFragment fragment = LatestNewsFragment.newInstance(params);
        activity.setContent(fragment);
        // `&&` binds tighter than `||`, so the wait ends either when the adapter exists and the
        // loader holds posts, or when the message view shows; the second case lets the
        // empty-search and offline tests reuse open().
        Wait.until(() -> fragment.adapter != null && fragment.loader.getCount() > 0 || fragment.messageView.getVisibility() == View.VISIBLE);
        // Without a measure and layout pass the RecyclerView has bound no view holders, and row()
        // would dereference null.
        layout(fragment.recyclerView);
        return fragment;
    }

    /**
     * Lets pending main-thread work run first, then measures at exactly 1080 by 800 and lays out
     * from the origin, so only the rows fitting that box get holders.
     */
    static void layout(RecyclerView recycler) {
        Wait.until(() -> true);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 800);
    }

    /**
     * Only positions bound by the last layout have a holder; any other position gives null here
     * and a NullPointerException on itemView, which is why callers lay out first.
     */
    static View row(RecyclerView recycler, int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The id must name a TextView inside the given view, or the cast throws.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPagesReloadsAndOpensTheBreakingNews() {
        LatestNewsFragment fragment = open(new ParamsBuilder());
        // The first page holds 20 posts; the next assertions read the first post's title, category
        // and relative time as the server serves them.
        assertEquals(20, fragment.loader.getCount());
        View first = row(fragment.recyclerView, 0);
        assertEquals("City council approves new budget", text(first, R.id.preview_title));
        assertEquals("News", text(first, R.id.preview_category));
        assertEquals("25 min ago", text(first, R.id.preview_time_stamp));

        // scrolling to the end of the page loads the next one
        fragment.recyclerView.scrollToPosition(19);
        // Scrolling alone only records the target position; laying out again binds the rows near
        // position 19, after which the count is expected to grow by a page of 10, from 20 to 30.
        layout(fragment.recyclerView);
        Wait.until(() -> fragment.loader.getCount() == 30);

        // a pull starts over from the first page
        SwipeRefreshLayout refresh = fragment.refreshLayout;
        // The listener is read from SwipeRefreshLayout's private field "mListener" by reflection
        // and invoked directly, in place of a drag gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // Both must hold: the list is back to the first page's 20 posts, and the refresh indicator
        // has been cleared.
        Wait.until(() -> fragment.loader.getCount() == 20 && !refresh.isRefreshing());

        // the breaking news of the last hours: one alert, which opens its post
        Wait.until(() -> fragment.advisoryView.getVisibility() == View.VISIBLE);
        assertEquals("Breaking: Water main break closes Main Street", text(fragment.advisoryView, R.id.text));
        fragment.advisoryView.findViewById(R.id.clickable_area).performClick();
        // The shadow records started intents; this call takes the next one, here the one the
        // advisory click started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BreakingNewsPostActivity.class.getName(), started.getComponent().getClassName());
        // The post list travels in the "posts" extra; one alert in the last hours gives exactly
        // one element, with id "201".
        List<Post> posts = started.getParcelableArrayListExtra("posts");
        assertEquals("201", posts.get(0).id);
        assertEquals(1, posts.size());
    }

    @Test
    public void anAlertOpensTheStoryItLinksTo() {
        LatestNewsFragment fragment = open(new ParamsBuilder());
        Wait.until(() -> fragment.advisoryView.getVisibility() == View.VISIBLE);
        fragment.advisoryView.findViewById(R.id.clickable_area).performClick();
        // Building the alert activity from the recorded intent runs its own fragment, which then
        // loads the linked story from the server.
        BreakingNewsPostActivity alert = Robolectric.buildActivity(BreakingNewsPostActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The activity's first fragment must be a NativePostFragment, or the cast fails.
        NativePostFragment story = (NativePostFragment) alert.getSupportFragmentManager().getFragments().get(0);
        Wait.until(() -> story.adapter != null);
        // The whole content recycler is flattened to one string; passing it as the assertion
        // message prints it on failure.
        String text = NativePostFragmentTest.text(story.contentRecycler);
        assertTrue(text, text.contains("Water main repairs keep Main Street closed\n"));
        assertTrue(text.contains("Reporters for the station followed the story today."));
    }

    @Test
    public void showsTheNoStoriesAndNoNetworkMessages() {
        // A search that matches nothing makes the server return no posts, so the message names the
        // section as empty.
        LatestNewsFragment fragment = open(new ParamsBuilder().setSearch("no such story"));
        assertEquals("There are no stories right now in Latest News", text(fragment.messageView, R.id.message_message));

        ConnectivityManager manager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection; the second open then shows the
        // no-network title and keeps the advisory hidden.
        shadowOf(manager).setActiveNetworkInfo(null);
        fragment = open(new ParamsBuilder());
        assertEquals(App.get().getString(R.string.no_network_title), text(fragment.messageView, R.id.message_title));
        assertEquals(View.GONE, fragment.advisoryView.getVisibility());
    }

    @Test
    public void thePromptHeadsTheListOnceEnoughStoriesWereViewed() {
        LatestNewsFragment fragment = open(new ParamsBuilder());
        // a story opened from the list counts as viewed
        row(fragment.recyclerView, 0).findViewById(R.id.layout_preview).performClick();
        Intent pager = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(PostPagerActivity.class, pager).setup();
        // Fourteen calls, from i = 1 to 14, plus the story viewed through the pager make 15 views,
        // the same count the later test reaches with a loop from 0.
        for (int i = 1; i < 15; i++) {
            Feedback.onStoryViewed();
        }

        // Reopening builds a new adapter, which now puts the prompt at position 0.
        fragment = open(new ParamsBuilder());
        RecyclerView recycler = fragment.recyclerView;
        View prompt = row(recycler, 0);
        assertEquals("Are you enjoying PK News?", text(prompt, R.id.text));
        // the prompt, every post, the loading row
        assertEquals(fragment.loader.getCount() + 2, fragment.adapter.getItemCount());

        // rows under the prompt: their icons refresh and a tap opens their own post
        String id = fragment.loader.postAtIndex(0).id;
        Bookmarks.add(id);
        // Setting the same loader again rebinds the rows, so the bookmark icon reflects the post
        // just added.
        fragment.adapter.setLoader(fragment.loader);
        layout(recycler);
        // Post 0 sits at adapter position 1 because the prompt takes position 0.
        ImageView bookmark = (ImageView) row(recycler, 1).findViewById(R.id.preview_bookmark);
        assertEquals(R.drawable.bookmark_selected, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        row(recycler, 1).findViewById(R.id.layout_preview).performClick();
        // The pager gets "start" 0 for the row at position 1, so the prompt's slot is taken off
        // before the post index is passed.
        assertEquals(0, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("start", -1));

        // like, then rate: the store page opens and the prompt goes
        prompt.findViewById(R.id.button_right).performClick();
        assertEquals(App.get().getString(R.string.feedback_message_like), text(prompt, R.id.text_second));
        prompt.findViewById(R.id.button_right_second).performClick();
        Intent store = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.pk", store.getDataString());
        layout(recycler);
        // After rating, the prompt row is gone and position 0 holds a post again; shouldShowPrompt
        // then stays false.
        assertTrue(recycler.findViewHolderForAdapterPosition(0) instanceof PostAdapter.PostViewHolder);
        assertFalse(Feedback.shouldShowPrompt());
    }

    @Test
    public void dislikeLeadsToTheFeedbackChooserAndNoThanksRemovesThePrompt() {
        FrameLayout parent = new FrameLayout(activity);
        // A bare adapter with a no-op click listener and no posts, so its item count comes from
        // the prompt alone.
        PostListAdapter adapter = new PostListAdapter(position -> { });
        adapter.showFeedbackPrompt();
        // The holder is created for whatever view type position 0 has after showFeedbackPrompt,
        // and is never bound; its buttons are used as created.
        View prompt = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).itemView;
        prompt.findViewById(R.id.button_left).performClick();
        assertEquals(App.get().getString(R.string.feedback_message_dislike), text(prompt, R.id.text_second));
        prompt.findViewById(R.id.button_right_second).performClick();
        // Confirming after a dislike removes the prompt; with no posts and no loading row the
        // count drops to 0.
        assertEquals(0, adapter.getItemCount());
        Intent chooser = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent in EXTRA_INTENT; its data is "mailto:" followed by the
        // feedback address resource.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + App.get().getString(R.string.feedback_email), email.getDataString());

        adapter.showFeedbackPrompt();
        prompt = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).itemView;
        prompt.findViewById(R.id.button_right).performClick();
        // Like, then the left second button: the prompt goes and, as the null below checks, no
        // activity is started.
        prompt.findViewById(R.id.button_left_second).performClick();
        assertEquals(0, adapter.getItemCount());
        assertNull(shadowOf(App.get()).getNextStartedActivity());
    }

    @Test
    public void afterNoThanksMoreStoriesDontBringThePromptBack() {
        // Fifteen views make the prompt head the list on the next open.
        for (int i = 0; i < 15; i++) {
            Feedback.onStoryViewed();
        }
        View prompt = row(open(new ParamsBuilder()).recyclerView, 0);
        prompt.findViewById(R.id.button_left).performClick();
        prompt.findViewById(R.id.button_left_second).performClick();
        // the next visit starts a new count for a prompt that was passed over
        open(new ParamsBuilder());
        // Another 15 views after the intermediate visit still leave position 0 holding a post.
        for (int i = 0; i < 15; i++) {
            Feedback.onStoryViewed();
        }
        LatestNewsFragment fragment = open(new ParamsBuilder());
        assertTrue(fragment.recyclerView.findViewHolderForAdapterPosition(0) instanceof PostAdapter.PostViewHolder);
    }

    @Test
    public void breakingNewsListsSeveralAlertsAndOpensOne() {
        ArrayList<Post> alerts = new ArrayList<>();
        // Asks for page 0 of breaking news; the callback runs asynchronously, so the test waits
        // for both alerts to arrive.
        Wordpress.fetchBreakingNews(0, new TribCallback<PostPage>() {
            @Override
            public void onSuccess(PostPage result) {
                alerts.addAll(result.posts);
            }
        });
        Wait.until(() -> alerts.size() == 2);
        // The fetched alerts are handed to the list screen through BreakingNewsFragment.KEY_LIST.
        Intent intent = new Intent(App.get(), BreakingNewsActivity.class).putParcelableArrayListExtra(BreakingNewsFragment.KEY_LIST, alerts);
        BreakingNewsActivity list = Robolectric.buildActivity(BreakingNewsActivity.class, intent).setup().get();
        RecyclerView recycler = ((BreakingNewsFragment) list.getContentFragment()).mRecyclerView;
        layout(recycler);
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals("Breaking: Tornado warning issued for the county", text(row(recycler, 1), R.id.text));
        row(recycler, 1).performClick();
        Intent post = shadowOf(list).getNextStartedActivity();
        assertEquals(BreakingNewsPostActivity.class.getName(), post.getComponent().getClassName());
        // Tapping the second row starts the post activity at index 1 of the list.
        assertEquals(1, post.getIntExtra("start", -1));
    }
}
