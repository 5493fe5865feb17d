/*
 * Drives MessageCenterActivity against the Urban Airship inbox. The inbox starts empty; two
 * messages are then added straight to it, and the list is refreshed by pausing and resuming the
 * activity. Tapping a row starts SoloPostActivity, which is built from the recorded intent: a
 * deep-link message shows the linked post, while a plain one shows a MessageFragment with the
 * message's title and body. The unread count, read through UA's callback, drops by one for each
 * message opened.
 */
package com.pk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pk.R;
import com.pk.Wait;
import com.pk.data.model.Post;
import com.pk.data.push.UA;
import com.pk.server.LocalServer;
import com.urbanairship.UAirship;
import com.urbanairship.messagecenter.MessageFragment;
import com.urbanairship.richpush.RichPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    private static int unread() {
        // The one-element array lets the lambda write the count out. If the callback had not run
        // by the time getUnreadMessageCount returns, this method returns 0.
        int[] count = new int[1];
        UA.getUnreadMessageCount(value -> count[0] = value);
        return count[0];
    }

    /** Taps the row and opens what it started. */
    private static SoloPostActivity open(MessageCenterActivity center, int position) {
        // The child index is used as the row position, which matches while every row is attached,
        // as with the two messages here.
        RecyclerView list = (RecyclerView) center.findViewById(R.id.message_list);
        list.getChildAt(position).performClick();
        return Robolectric.buildActivity(SoloPostActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listsMessagesAndOpensADeepLinkOrTheMessageItself() {
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class)).setup();
        MessageCenterActivity center = controller.get();
        // With an empty inbox, the empty view is shown.
        assertEquals(View.VISIBLE, center.findViewById(R.id.message_empty).getVisibility());

        Bundle link = new Bundle();
        // The deep-link flag travels as the string "true" in the message extras, next to the post
        // URL.
        link.putString("isDeepLink", "true");
        link.putString("url", LocalServer.BASE + "/news/city-council-approves-new-budget/");
        // The sent dates are 1000 and 2000 ms, so the newer "Budget approved" is expected at row 0
        // and "Storm watch" at row 1.
        UAirship.shared().getInbox().addMessage(new RichPushMessage("plain", "Storm watch", "Stay indoors tonight.", new Bundle(), new Date(1000)));
        UAirship.shared().getInbox().addMessage(new RichPushMessage("link", "Budget approved", "", link, new Date(2000)));
        // This pause and resume cycle is what brings the two added messages into the list.
        controller.pause().resume();
        RecyclerView list = (RecyclerView) center.findViewById(R.id.message_list);
        Wait.until(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, center.findViewById(R.id.message_empty).getVisibility());
        assertEquals("Budget approved", ((TextView) list.getChildAt(0).findViewById(R.id.message_item_title)).getText().toString());
        assertEquals(2, unread());

        SoloPostActivity post = open(center, 0);
        Wait.until(() -> post.getContentFragment() != null);
        // The deep link shows post 101 and marks exactly one message read.
        assertEquals("101", ((Post) post.getContentFragment().getArguments().getParcelable("POST")).id);
        assertEquals(1, unread());

        controller.pause().resume();
        Wait.until(() -> list.getChildCount() == 2);
        // After another refresh, the opened row hides its unread marker with INVISIBLE, keeping
        // its space, while the unopened row's marker stays VISIBLE.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.message_item_unread).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.message_item_unread).getVisibility());

        SoloPostActivity message = open(center, 1);
        Wait.until(() -> message.getContentFragment() instanceof MessageFragment);
        // The MessageFragment's root view is read as a TextView holding both the title and the
        // body.
        String shown = ((TextView) message.getContentFragment().getView()).getText().toString();
        assertTrue(shown.contains("Storm watch") && shown.contains("Stay indoors tonight."));
        assertEquals(0, unread());
    }
}
