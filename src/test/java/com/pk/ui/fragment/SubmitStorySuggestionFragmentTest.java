/*
 * Opens SubmitStoryCorrectionActivity with the extras a post's correction button sets, then fills
 * in description, email and name. submit taps send and waits for a dialog, then returns the
 * dialog's message, so each test reads the outcome from it. The tests check the fields the server
 * receives, that an invalid email starts no upload, and the failure message when the server is
 * down.
 */
package com.pk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pk.R;
import com.pk.Wait;
import com.pk.server.LocalServer;
import com.pk.ui.activity.SubmitStoryCorrectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubmitStorySuggestionFragmentTest {

    private View form;

    @Before
    public void open() throws Exception {
        LocalServer.start();
        // the extras as a post's "suggest a correction" puts them
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitStoryCorrectionActivity.class)
                .putExtra("post_ID", "1042")
                .putExtra("post_title", "Bridge reopens")
                .putExtra("post_url", LocalServer.BASE + "/news/bridge-reopens/");
        // Idling after setup commits the content fragment, so its view and fields exist.
        SubmitStoryCorrectionActivity activity = Robolectric.buildActivity(SubmitStoryCorrectionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        form = activity.getContentFragment().getView();
        ((EditText) form.findViewById(R.id.field_description)).setText("It reopens on Friday");
        ((EditText) form.findViewById(R.id.field_email)).setText("ann@example.com");
        ((EditText) form.findViewById(R.id.field_name)).setText("Ann");
    }

    /** Sends the form and returns the message the confirmation shows. */
    private String submit() {
        form.findViewById(R.id.button_submit).performClick();
        // Robolectric clears dialogs between tests, so the first dialog seen here is the one this
        // send shows.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog shown = ShadowDialog.getLatestDialog();
        return ((TextView) shown.findViewById(R.id.message_message)).getText().toString();
    }

    @Test
    public void correctionReachesTheServerWithThePost() {
        int before = LocalServer.submissions().size();
        assertEquals(form.getResources().getString(R.string.story_correction_submitted_message), submit());
        List<LocalServer.Submission> submissions = LocalServer.submissions();
        // Exactly one submission is added, and it sits at the index of the old count.
        assertEquals(before + 1, submissions.size());
        LocalServer.Submission sent = submissions.get(before);
        // The form name is correction, and the three extras pass through unchanged. The
        // description goes under correction with a prefix, so "It reopens on Friday" becomes
        // "Correction: It reopens on Friday".
        assertEquals("correction", sent.fields.get("form"));
        assertEquals("1042", sent.fields.get("post_ID"));
        assertEquals("Bridge reopens", sent.fields.get("post_title"));
        assertEquals(LocalServer.BASE + "/news/bridge-reopens/", sent.fields.get("post_url"));
        assertEquals("Correction: It reopens on Friday", sent.fields.get("correction"));
        assertEquals("ann@example.com", sent.fields.get("email"));
        assertEquals("Ann", sent.fields.get("name"));
    }

    @Test
    public void anInvalidEmailShowsNoProgress() {
        ((EditText) form.findViewById(R.id.field_email)).setText("ann");
        form.findViewById(R.id.button_submit).performClick();
        // ButterKnife takes clicks again once the main looper runs what the click posted
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, form.findViewById(R.id.progress_upload).getVisibility());
    }

    @Test
    public void failedCorrectionShowsTheFailure() throws Exception {
        LocalServer.stop();
        try {
            // With the server stopped, the dialog carries the failure message and title instead of
            // the confirmation. The finally block restarts the server even when an assertion
            // fails.
            assertEquals(form.getResources().getString(R.string.story_correction_submitted_message_failed), submit());
            assertEquals(form.getResources().getString(R.string.story_submit_failed_title),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_title)).getText().toString());
        } finally {
            LocalServer.start();
        }
    }
}
