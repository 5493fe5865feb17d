/*
 * Checks that the live-stream fragment embeds a WebView child in container_video loading the first
 * stream's video page, hides its message view and titles the toolbar. With the local server
 * stopped, the same fragment shows its no-stream message instead. watchLive() builds a fresh
 * BaseActivity for each run, so the two cases do not share state.
 */
package com.pk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pk.R;
import com.pk.Wait;
import com.pk.server.LocalServer;
import com.pk.ui.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamingFragmentTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    private static LiveStreamingFragment watchLive() {
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LiveStreamingFragment live = LiveStreamingFragment.newInstance();
        main.setContent(live);
        return live;
    }

    @Test
    public void playsTheFirstStreamsFirstVideoOrSaysThereIsNone() throws Exception {
        LiveStreamingFragment live = watchLive();
        // Two conditions, because the child fragment can be added before it has created its view,
        // and getView() is null until then.
        Wait.until(() -> live.getChildFragmentManager().findFragmentById(R.id.container_video) != null
                && live.getChildFragmentManager().findFragmentById(R.id.container_video).getView() != null);
        WebView player = (WebView) live.getChildFragmentManager().findFragmentById(R.id.container_video).getView();
        assertEquals(LocalServer.BASE + "/video/live1.html", shadowOf(player).getLastLoadedUrl());
        assertEquals(View.GONE, live.getView().findViewById(R.id.message_view).getVisibility());
        assertEquals("Watch Live", ((BaseActivity) live.getActivity()).getToolbar().getTitle().toString());

        // Stopped inside the test so the stream lookup fails; the finally block restarts the
        // server even if an assertion throws, so later tests find it running.
        LocalServer.stop();
        try {
            LiveStreamingFragment none = watchLive();
            Wait.until(() -> none.getView() != null && none.getView().findViewById(R.id.message_view).getVisibility() == View.VISIBLE);
            assertEquals("No Live Stream", ((TextView) none.getView().findViewById(R.id.message_title)).getText().toString());
        } finally {
            LocalServer.start();
        }
    }
}
