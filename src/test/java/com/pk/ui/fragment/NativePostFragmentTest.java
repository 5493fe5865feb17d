/*
 * Drives NativePostFragment inside SoloPostActivity under Robolectric, with posts served by
 * LocalServer. open launches a post by URL, and shown builds the recorded launch intent into a
 * live activity. shown then waits for the fragment's adapter and drains the main looper, so the
 * article's rows exist before a test reads them. text flattens a view tree into newline-ended
 * strings for the assertions to search, and click drains the looper after each tap. The tests
 * cover body text and links, gallery paging, recommendations, the correction form, embeds, header
 * video, title decoding and pull-to-refresh.
 */
package com.pk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pk.R;
import com.pk.Wait;
import com.pk.data.cache.Prefs;
import com.pk.data.model.Post;
import com.pk.server.LocalServer;
import com.pk.ui.activity.BaseActivity;
import com.pk.ui.activity.SoloPostActivity;
import com.pk.ui.activity.SubmitStoryCorrectionActivity;
import com.pk.ui.fragment.video.VideoCarouselFragment;
import com.pk.ui.view.GalleryView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativePostFragmentTest {

    static final String BASE = LocalServer.BASE;

    @Before
    public void setUp() throws Exception {
        // Posts, recommendations and video pages all load over HTTP from this server, so it must
        // run before any activity starts.
        LocalServer.start();
    }

    /** Opens the post as a recommendation or a deep link does, and waits for its article. */
    static NativePostFragment open(String url) {
        // Robolectric does not start the launched activity itself, so the intent is read back from
        // the caller's shadow and built by hand in shown.
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SoloPostActivity.launch(url);
        return shown(shadowOf(caller).getNextStartedActivity());
    }

    static NativePostFragment shown(Intent intent) {
        SoloPostActivity activity = Robolectric.buildActivity(SoloPostActivity.class, intent).setup().get();
        // Waiting for a non-null adapter, not only for the fragment's type, covers the
        // asynchronous load. The idle that follows runs work posted while binding, so
        // contentRecycler has children when it is read.
        Wait.until(() -> activity.getContentFragment() instanceof NativePostFragment
                && ((NativePostFragment) activity.getContentFragment()).adapter != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (NativePostFragment) activity.getContentFragment();
    }

    /** Every text under the view. */
    static String text(View view) {
        // Each TextView's text ends with a newline, so a search for "Title\n" matches only a text
        // that ends there. A view that is neither text nor group adds nothing, and a group holding
        // TextViews "A" and "B" yields "A\nB\n".
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    static void click(View view) {
        // The click handler runs at once, but anything it posts to the main looper, such as a
        // fragment transaction, runs only when the looper is idled here.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anArticleShowsItsTextGalleryAndRecommendationsAndOffersACorrection() {
        NativePostFragment article = open(BASE + "/sports/high-school-team-wins-regional-final/");
        String content = text(article.contentRecycler);
        assertTrue(content, content.contains("High school team wins regional final\n"));
        assertTrue(content.contains("Reporters for the station followed the story today."));
        // Child 0 is the header, so child 1 is the first paragraph, and its first URLSpan must
        // point at the section page.
        TextView paragraph = (TextView) article.contentRecycler.getChildAt(1);
        assertEquals(BASE + "/sports/", ((Spanned) paragraph.getText()).getSpans(0, paragraph.length(), URLSpan.class)[0].getURL());

        // The gallery counts its photos from 1, so three photos read "1 of 3", and one tap on next
        // gives "2 of 3" with the matching caption.
        GalleryView gallery = (GalleryView) article.contentRecycler.getChildAt(2);
        TextView indicator = (TextView) gallery.findViewById(R.id.indicator);
        assertEquals("1 of 3", indicator.getText().toString());
        click(gallery.findViewById(R.id.button_next));
        assertEquals("2 of 3", indicator.getText().toString());
        assertEquals("Photo 2 of 3", ((TextView) gallery.findViewById(R.id.caption)).getText().toString());
        click(gallery.findViewById(R.id.button_previous));
        assertEquals("1 of 3", indicator.getText().toString());

        // Recommendations arrive separately from the article, so the test waits for their first
        // row.
        Wait.until(() -> article.taboolaRecycler.getChildCount() > 0);
        assertTrue(text(article.taboolaRecycler).contains("City council approves new budget"));
        click(article.taboolaRecycler.getChildAt(0));
        Intent recommendation = shadowOf(article.getActivity()).getNextStartedActivity();
        assertEquals("101", shown(recommendation).post.id);

        // The correction intent must carry the post's id, title and URL under post_ID, post_title
        // and post_url.
        click(article.getView().findViewById(R.id.suggest_correction));
        Intent correction = shadowOf(article.getActivity()).getNextStartedActivity();
        assertEquals(SubmitStoryCorrectionActivity.class.getName(), correction.getComponent().getClassName());
        assertEquals("103", correction.getStringExtra("post_ID"));
        assertEquals("High school team wins regional final", correction.getStringExtra("post_title"));
        assertEquals(BASE + "/sports/high-school-team-wins-regional-final/", correction.getStringExtra("post_url"));
    }

    @Test
    public void tweetsImagesAndTheHeaderVideoShow() {
        String tweet = text(open(BASE + "/politics/mayor-answers-questions-on-road-repairs/").contentRecycler);
        assertTrue(tweet, tweet.contains("Statement posted by the mayor's office\nhttps://twitter.com/i/status/900105"));

        View image = open(BASE + "/local/local-bakery-celebrates-50-years/").contentRecycler.getChildAt(2);
        assertEquals("A photo from the scene", ((TextView) image.findViewById(R.id.content_caption)).getText().toString());

        NativePostFragment video = open(BASE + "/weather/storm-brings-heavy-rain-to-the-valley/");
        View header = video.contentRecycler.getChildAt(0);
        // Before any tap, the header shows a play badge and the video container stays gone.
        // Tapping the header image reveals the container and loads the first carousel video.
        assertEquals(View.VISIBLE, header.findViewById(R.id.header_play).getVisibility());
        assertEquals(View.GONE, video.videoContainer.getVisibility());
        click(header.findViewById(R.id.header_image));
        assertEquals(View.VISIBLE, video.videoContainer.getVisibility());
        VideoCarouselFragment carousel = video.videosFragment;
        WebView player = (WebView) carousel.getChildFragmentManager().getFragments().get(0).getView();
        assertEquals(BASE + "/video/vid102.html", shadowOf(player).getLastLoadedUrl());
        // Robolectric gives each test fresh preferences, so the one play above reads as 1.
        assertEquals(1, Prefs.getVideoPlayCount());
    }

    @Test
    public void theHeaderShowsTheTitleDecoded() {
        // The post is fetched only to get a complete Post. Its title is then replaced with HTML
        // entities, and the object, not a URL, is launched.
        Post post = open(BASE + "/news/city-council-approves-new-budget/").post;
        post.title = "Nor&#8217;easter &amp; floods";
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SoloPostActivity.launch(post);
        View header = shown(shadowOf(caller).getNextStartedActivity()).contentRecycler.getChildAt(0);
        // &#8217; decodes to the right single quote U+2019 and &amp; decodes to &.
        assertEquals("Nor\u2019easter & floods", ((TextView) header.findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void pullToRefreshShowsThePostFetchedAgain() {
        Post stale = open(BASE + "/news/city-council-approves-new-budget/").post;
        stale.title = "Council meets";
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SoloPostActivity.launch(stale);
        NativePostFragment article = shown(shadowOf(caller).getNextStartedActivity());
        assertTrue(text(article.contentRecycler).contains("Council meets\n"));

        Object before = article.adapter;
        // onRefresh fetches the post again and installs a new adapter. Comparing with the old
        // reference detects the reload, and the idle then binds its rows.
        article.onRefresh();
        Wait.until(() -> article.adapter != before);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(article.contentRecycler).contains("City council approves new budget\n"));
    }

    @Test
    public void pullToRefreshKeepsOneVideoCarousel() {
        NativePostFragment video = open(BASE + "/weather/storm-brings-heavy-rain-to-the-valley/");
        Object before = video.adapter;
        video.onRefresh();
        Wait.until(() -> video.adapter != before);
        shadowOf(Looper.getMainLooper()).idle();
        // After the refresh the fragment manager must still hold exactly one fragment, so
        // rebinding does not add a second carousel.
        assertEquals(1, video.getChildFragmentManager().getFragments().size());
    }
}
