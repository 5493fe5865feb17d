/*
 * Collects a tip (title, description, name, email, phone and an optional gallery photo or video),
 * checks it and sends it as a multipart upload. The chosen media Uri lives in mMediaUri, and
 * showMedia keeps the preview and labels in step with it. The same button picks or removes the
 * media. submitStory requires a description and a valid email, locks the submit button while the
 * upload runs, and builds text fields plus a media body streamed from the content resolver. The
 * callback unlocks the form and, only on success, clears the story and media.
 */
package com.pk.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.papyrus.ui.fragment.PapyrusToolbarFragment;
import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.papyrus.util.Res;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.util.Analytics;
import com.pk.util.MessageDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

import timber.log.Timber;

/**
 * Share tips: a story with an optional photo or video from the device's gallery, sent to the
 * station with {@link Wordpress#uploadUGC}.
 */
public class SubmitStoryFragment extends PapyrusToolbarFragment {

    /**
     * The request code that onActivityResult matches to tell the picker's result from any other.
     */
    private static final int REQUEST_MEDIA = 1;

    /**
     * Part names sent to uploadUGC; KEY_POST_MEDIA names the file part, and the others name the
     * text fields.
     */
    private static final String KEY_POST_TITLE = "post_title", KEY_POST_CONTENT = "post_content",
            KEY_POST_NAME = "name", KEY_POST_EMAIL = "email", KEY_POST_PHONE = "phone", KEY_POST_MEDIA = "media";

    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    @BindView(R.id.progress_upload)
    ProgressBar mUploadingIndicator;
    @BindView(R.id.button_media)
    Button mMediaButton;
    @BindView(R.id.image_media)
    ImageView mMediaImage;
    @BindView(R.id.label_instructions)
    TextView mInstructionsLabel;
    @BindView(R.id.label_remove_media)
    TextView mMediaRemove;
    @BindView(R.id.field_title)
    EditText mTitleField;
    @BindView(R.id.field_description)
    EditText mDescriptionField;
    @BindView(R.id.field_name)
    EditText mNameField;
    @BindView(R.id.field_email)
    EditText mEmailField;
    @BindView(R.id.field_phone)
    EditText mPhoneField;
    @BindView(R.id.button_submit)
    Button mButtonSubmit;

    /** The picked photo or video, or null. */
    private Uri mMediaUri;

    public static SubmitStoryFragment newInstance() {
        return new SubmitStoryFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_submit_story;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Reapplies the kept Uri whenever the view is re-created, so the preview matches the
        // state; on first creation it is null and the instructions show.
        showMedia(mMediaUri);
    }

    @Override
    public void configureToolbar(PapyrusToolbar mToolbar) {
        super.configureToolbar(mToolbar);
        mToolbar.setTitle(Res.string(R.string.share_tips_title));
    }

    /**
     * Picks a photo or video from the gallery, or removes the one picked.
     */
    @OnClick(R.id.button_media)
    public void buttonMedia() {
        // The button toggles: with media already chosen, it removes the media instead of opening
        // the picker.
        if (mMediaUri != null) {
            showMedia(null);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // ACTION_GET_CONTENT takes one type string, so a wildcard plus EXTRA_MIME_TYPES lets the
        // chooser offer both images and videos.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        startActivityForResult(intent, REQUEST_MEDIA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri leaves any current media as it was.
        if (requestCode == REQUEST_MEDIA && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            showMedia(data.getData());
        }
    }

    private void showMedia(Uri uri) {
        // The Uri is stored first, so the state that buttonMedia and submitStory read always
        // matches what the view shows.
        mMediaUri = uri;
        if (uri == null) {
            mMediaImage.setImageDrawable(null);
        } else if (String.valueOf(getContext().getContentResolver().getType(uri)).startsWith("video/")) {
            // a video shows its first frame
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // An IOException is only logged; mMediaUri stays set, so the media is still
                // attached on submit and the remove label still shows.
                retriever.setDataSource(getContext(), uri);
                mMediaImage.setImageBitmap(retriever.getFrameAtTime());
                retriever.release();
            } catch (IOException e) {
                Timber.e(e, "video frame");
            }
        } else {
            mMediaImage.setImageURI(uri);
        }
        // The preview and the remove label show only with media, and the instructions show only
        // without it.
        mMediaImage.setVisibility(uri != null ? View.VISIBLE : View.GONE);
        mMediaRemove.setVisibility(uri != null ? View.VISIBLE : View.GONE);
        mInstructionsLabel.setVisibility(uri != null ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.button_submit)
    public void submitStory() {
        // Every check runs before returning, so each invalid field gets its error at the same
        // time, not just the first one.
        boolean error = false;

        String description = mDescriptionField.getText().toString();
        String email = mEmailField.getText().toString();

        // Only description and email are required; title, name and phone may be empty.
        if (description.isEmpty()) {
            error = true;
            mDescriptionField.setError(Res.string(R.string.field_required));
        }
        if (email.isEmpty()) {
            error = true;
            mEmailField.setError(Res.string(R.string.field_required));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // A non-empty email must also match Android's EMAIL_ADDRESS pattern, which needs a
            // dotted domain after the @.
            error = true;
            mEmailField.setError(Res.string(R.string.invalid_email));
        }

        if (error) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(Res.string(R.string.dialog_missing_required_fields))
                    .setMessage(Res.string(R.string.dialog_missing_requierd_fields_message))
                    .setPositiveButton(Res.string(R.string.ok), null)
                    .create()
                    .show();
            return;
        }

        setUploadingViewVisible(true);
        // The button stays disabled until a callback arrives, so a second tap cannot send the
        // story twice.
        mButtonSubmit.setEnabled(false);

        HashMap<String, String> fields = new HashMap<>();
        fields.put(KEY_POST_TITLE, mTitleField.getText().toString());
        fields.put(KEY_POST_CONTENT, description);
        fields.put(KEY_POST_NAME, mNameField.getText().toString());
        fields.put(KEY_POST_EMAIL, email);
        fields.put(KEY_POST_PHONE, mPhoneField.getText().toString());

        // the part's file name can only travel in its key
        Map<String, RequestBody> files = new HashMap<>();
        if (mMediaUri != null) {
            // The key gets a closing quote and a filename attribute appended. A part header that
            // wraps the key in name="…" therefore reads name="media"; filename="clip.mp4" for a
            // file named clip.mp4.
            files.put(KEY_POST_MEDIA + "\"; filename=\"" + fileName(mMediaUri), mediaBody(mMediaUri));
        }

        Wordpress.uploadUGC(files, fields, new TribCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // isAdded skips the UI update if the answer arrives after the fragment has left
                // its activity, when getActivity and the form would no longer be usable.
                if (isAdded()) {
                    storySubmitted();
                }
            }

            @Override
            public void onFailure(String error) {
                // The base failure handling runs first; the form is unlocked only while the
                // fragment is still attached.
                super.onFailure(error);
                if (isAdded()) {
                    storySubmitFailed();
                }
            }
        });
    }

    /**
     * The name the gallery gives the media, else the last part of its address.
     */
    private String fileName(Uri uri) {
        // Asks the provider for the display name. A null cursor, no row or a null name falls back
        // to the last path segment; for example, a path ending in /media/42 gives 42.
        Cursor cursor = getContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                // The cursor is closed in finally, which also covers the return from inside try.
                cursor.close();
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * The media's content, read from the content resolver while the request is written.
     */
    private RequestBody mediaBody(final Uri uri) {
        final ContentResolver resolver = getContext().getContentResolver();
        // The type is read once up front; if the provider reports none, contentType returns null
        // and the part carries no Content-Type.
        final String type = resolver.getType(uri);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return type != null ? MediaType.parse(type) : null;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The stream is opened inside writeTo, so the media is copied from the provider
                // while the request is written rather than loaded into memory first, and each
                // write opens it again.
                InputStream in = resolver.openInputStream(uri);
                try {
                    sink.writeAll(Okio.source(in));
                } finally {
                    in.close();
                }
            }
        };
    }

    private void storySubmitted() {
        setUploadingViewVisible(false);
        mButtonSubmit.setEnabled(true);
        // Name, email and phone stay filled for the next tip; only the story title, description
        // and media are cleared.
        mTitleField.setText(null);
        mDescriptionField.setText(null);
        showMedia(null);
        MessageDialog.displayStorySubmitted(getActivity());
        // Only a successful upload is counted in Analytics.
        Analytics.trackUGCUpload();
    }

    private void storySubmitFailed() {
        setUploadingViewVisible(false);
        mButtonSubmit.setEnabled(true);
        // Every field and the media stay as entered, so the user can tap submit again.
        MessageDialog.displayStorySubmitFailed(getActivity());
    }

    private void setUploadingViewVisible(boolean visible) {
        mUploadingIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
