/*
 * Checks that SoloPostActivity opens a post from its URL or from a Post object, and that it
 * finishes when a URL matches no post. Each step calls the static launch, reads the start recorded
 * on the activity in front, and builds the next SoloPostActivity from it, so each new activity
 * becomes the caller for the step after.
 */
package com.pk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pk.Wait;
import com.pk.data.model.Post;
import com.pk.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoloPostActivityTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    /** The SoloPostActivity that the activity in front was asked to start. */
    private static SoloPostActivity started(BaseActivity front) {
        return Robolectric.buildActivity(SoloPostActivity.class, shadowOf(front).getNextStartedActivity()).setup().get();
    }

    private static String shownId(SoloPostActivity activity) {
        // Waits for the content fragment, then returns the ID of the Post parcelled under "POST".
        Wait.until(() -> activity.getContentFragment() != null);
        return ((Post) activity.getContentFragment().getArguments().getParcelable("POST")).id;
    }

    @Test
    public void opensAPostByUrlOrFromAPostAndFinishesWhenTheUrlFindsNothing() {
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SoloPostActivity.launch(LocalServer.BASE + "/news/city-council-approves-new-budget/");
        SoloPostActivity byUrl = started(caller);
        assertEquals("101", shownId(byUrl));

        // Relaunches with the Post already shown; the new activity must show the same ID, 101.
        SoloPostActivity.launch((Post) byUrl.getContentFragment().getArguments().getParcelable("POST"));
        SoloPostActivity fromPost = started(byUrl);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("101", shownId(fromPost));

        SoloPostActivity.launch(LocalServer.BASE + "/news/no-such-story/");
        // A URL that finds no post ends with the activity finishing instead of showing content.
        SoloPostActivity nothing = started(fromPost);
        Wait.until(nothing::isFinishing);
    }
}
