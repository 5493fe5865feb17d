/*
 * Fills in SubmitStoryFragment's form under Robolectric and checks what LocalServer receives. Each
 * test starts from a fresh form hosted in a BaseActivity. The helpers type into fields, tap
 * buttons and drain the main looper, and pick feeds a photo back through the activity-result path,
 * as a gallery would. submit taps send, waits for the upload spinner to appear and then hide, and
 * compares the server's submission count before and after. The tests cover a full story with a
 * photo, validation that blocks sending, removed media and a refused upload.
 */
package com.pk.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubmitStoryFragmentTest {

    /**
     * This is the root view of the form fragment, and every field and button is looked up by id
     * from here.
     */
    private View form;

    @Before
    public void open() throws Exception {
        LocalServer.start();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.setContent(SubmitStoryFragment.newInstance());
        // The fragment transaction commits only when the main looper runs, so this idle is what
        // gives the fragment a view.
        shadowOf(Looper.getMainLooper()).idle();
        form = activity.getContentFragment().getView();
    }

    private void type(int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    private void click(int button) {
        form.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo as the device's gallery holds it. */
    private Uri galleryPhoto(String name, byte[] content) throws Exception {
        ContentResolver resolver = form.getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // The row carries a display name and a MIME type, and its bytes come from the supplier
        // registered on the shadow resolver. The form can therefore both read the photo and name
        // the upload after it.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(content));
        return uri;
    }

    private void pick(Uri uri) {
        click(R.id.button_media);
        Activity activity = (Activity) form.getContext();
        // Tapping media must start a GET_CONTENT picker for a result. The reply is delivered with
        // RESULT_OK and the photo's URI as its data.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Returns what the server received, or null. */
    private LocalServer.Submission submit() {
        int before = LocalServer.submissions().size();
        // There is no idle here, because the spinner must be visible straight after the tap. The
        // wait then lasts until the upload finishes and hides it.
        form.findViewById(R.id.button_submit).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.progress_upload).getVisibility());
        Wait.until(() -> form.findViewById(R.id.progress_upload).getVisibility() == View.GONE);
        List<LocalServer.Submission> submissions = LocalServer.submissions();
        // Only a grown count means a new submission. For example, 2 before and 3 after returns the
        // entry at index 2, while 2 and 2 return null.
        return submissions.size() > before ? submissions.get(submissions.size() - 1) : null;
    }

    private static String shownTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_title)).getText().toString();
    }

    @Test
    public void storyWithAPhotoReachesTheServer() throws Exception {
        // The path is relative to the working directory, and these same bytes must arrive as the
        // media part.
        byte[] photo = Files.readAllBytes(Paths.get("stubs/server/data/images/thumb-blue.png"));
        pick(galleryPhoto("photo.png", photo));
        assertEquals(View.VISIBLE, form.findViewById(R.id.image_media).getVisibility());
        assertNotNull(((ImageView) form.findViewById(R.id.image_media)).getDrawable());
        type(R.id.field_title, "Flooded street");
        type(R.id.field_description, "Water on Main St");
        type(R.id.field_name, "Ann");
        type(R.id.field_email, "ann@example.com");
        type(R.id.field_phone, "555-0100");

        LocalServer.Submission sent = submit();
        // The story is posted with form set to share-tips and each field under the server's own
        // name, such as post_content for the description.
        assertEquals("share-tips", sent.fields.get("form"));
        assertEquals("Flooded street", sent.fields.get("post_title"));
        assertEquals("Water on Main St", sent.fields.get("post_content"));
        assertEquals("Ann", sent.fields.get("name"));
        assertEquals("ann@example.com", sent.fields.get("email"));
        assertEquals("555-0100", sent.fields.get("phone"));
        assertArrayEquals(photo, sent.files.get("media"));
        // The upload is named after the gallery row's display name.
        assertEquals("photo.png", sent.fileNames.get("media"));
        assertEquals(form.getResources().getString(R.string.story_submitted_title), shownTitle());
    }

    @Test
    public void emptyDescriptionAndBadEmailAreMarkedAndNotSent() {
        // The description stays empty and "ann@" has no domain, so both fields get an error, a
        // dialog reports missing fields and the spinner never shows.
        type(R.id.field_email, "ann@");
        click(R.id.button_submit);
        assertEquals(form.getResources().getString(R.string.field_required),
                ((EditText) form.findViewById(R.id.field_description)).getError().toString());
        assertEquals(form.getResources().getString(R.string.invalid_email),
                ((EditText) form.findViewById(R.id.field_email)).getError().toString());
        assertEquals(form.getResources().getString(R.string.dialog_missing_required_fields),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.GONE, form.findViewById(R.id.progress_upload).getVisibility());
    }

    @Test
    public void removedMediaIsNotSentAndARefusedUploadShowsTheFailure() throws Exception {
        pick(galleryPhoto("street.png", new byte[]{1}));
        // With media chosen, the media button removes it instead of opening the picker, and the
        // instructions come back.
        click(R.id.button_media);
        assertEquals(View.GONE, form.findViewById(R.id.image_media).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.label_instructions).getVisibility());
        type(R.id.field_description, "Water on Main St");
        type(R.id.field_email, "ann@example.com");
        assertEquals(0, submit().files.size());

        type(R.id.field_description, "Water on Main St");
        // With the server down nothing is recorded, so submit returns null. The finally block
        // restarts the server even if the assertion fails.
        LocalServer.stop();
        try {
            assertNull(submit());
        } finally {
            LocalServer.start();
        }
        // The failure dialog shown during the refused upload is still the latest one after the
        // restart.
        assertEquals(form.getResources().getString(R.string.story_submit_failed_title), shownTitle());
    }
}
