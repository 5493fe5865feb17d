/*
 * Collects a correction suggestion for a story and posts it through Wordpress.submitCorrection.
 * Submitting validates the description and email fields, then builds a form-style parameter map.
 * The story's title, ID and URL come from the hosting activity's intent extras, so that activity
 * must be started with them. While a request is in flight the progress indicator shows and the
 * submit button is disabled. The success and failure handlers restore both and show a result
 * dialog, but only while the fragment is still attached.
 */
package com.pk.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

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

import java.util.HashMap;

public class SubmitStorySuggestionFragment extends PapyrusToolbarFragment {

    /**
     * Parameter names for the correction request that submitStory builds.
     */
    private static final String KEY_POST_TITLE = "post_title", KEY_POST_ACTION = "action", KEY_POST_MODE = "mode",
            KEY_POST_CORRECTION = "correction", KEY_POST_EMAIL = "email", KEY_POST_NAME = "name", KEY_POST_CONTENT = "post_content",
            KEY_POST_URL = "post_url", KEY_POST_ID = "post_ID";

    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    @BindView(R.id.progress_upload)
    ProgressBar mUploadingIndicator;
    @BindView(R.id.field_description)
    EditText mDescriptionField;
    @BindView(R.id.field_name)
    EditText mNameField;
    @BindView(R.id.field_email)
    EditText mEmailField;
    @BindView(R.id.button_submit)
    Button mButtonSubmit;


    /**
     * No arguments are set; all story data is read from the activity intent at submit time.
     */
    public static SubmitStorySuggestionFragment newInstance() {
        return new SubmitStorySuggestionFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_submit_story_correction;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @BindView fields and the @OnClick handler; they stay null until this runs.
        ButterKnife.bind(this, view);
        Analytics.trackStoryCorrectionView();
    }

    @Override
    public void configureToolbar(PapyrusToolbar mToolbar) {
        super.configureToolbar(mToolbar);
        mToolbar.setTitle(Res.string(R.string.suggest_a_correction));
    }

    @OnClick(R.id.button_submit)
    public void submitStory(){
        // Expects intent extras holding post_title, post_ID and post_url.
        Bundle extras = getActivity().getIntent().getExtras();
        String post_title = extras.getString("post_title");

        // Every check runs even after one fails, so all invalid fields show their errors at once
        // rather than only the first.
        boolean error = false;

        String description = mDescriptionField.getText().toString();
        String email = mEmailField.getText().toString();

        if (description.isEmpty()) {
            error = true;
            mDescriptionField.setError(Res.string(R.string.field_required));
        }
        if (email.isEmpty()) {
            error = true;
            mEmailField.setError(Res.string(R.string.field_required));
        } else if (!isEmailValid(email)) {
            error = true;
            mEmailField.setError(Res.string(R.string.invalid_email));
        }

        // abort if any fields are invalid
        if (!error) {
            // Stays disabled until a callback re-enables it, which blocks a second submission
            // while the first is pending.
            setUploadingViewVisible(true);
            mButtonSubmit.setEnabled(false);

            // build submission params
            HashMap<String, String> params = new HashMap<>();

            params.put(KEY_POST_TITLE, post_title);
            params.put(KEY_POST_ID, extras.getString("post_ID"));
            params.put(KEY_POST_ACTION, "upload_ugc");
            params.put(KEY_POST_MODE, "report-a-typo");
            params.put(KEY_POST_URL, extras.getString("post_url"));
            // The description is wrapped in the story_correction_title format string, so the
            // server receives the formatted text, not the raw field value.
            params.put(KEY_POST_CORRECTION, String.format(Res.string(R.string.story_correction_title), description));
            params.put(KEY_POST_EMAIL, email);
            params.put(KEY_POST_NAME, mNameField.getText().toString());


            // send request
            Wordpress.submitCorrection(params, new TribCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // The request may finish after the fragment has been detached; isAdded skips
                    // UI work and getActivity calls that would then have no activity.
                    if (isAdded()) {
                        correctionSubmitted();
                    }
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    if (isAdded()) {
                        correctionSubmissionFailed();
                    }
                }
            });
        } else {
            // Shown on any validation failure, alongside the per-field errors.
            new AlertDialog.Builder(getActivity())
                    .setTitle(Res.string(R.string.dialog_missing_required_fields))
                    .setMessage(Res.string(R.string.dialog_missing_requierd_fields_message))
                    .setPositiveButton(Res.string(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Re-enables the submit button once the dialog is acknowledged.
                            mButtonSubmit.setEnabled(true);
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Returns the form to idle after the server accepts the correction, then confirms to the user
     * and records the analytics event; the fields keep their text.
     */
    private void correctionSubmitted() {
        setUploadingViewVisible(false);
        mButtonSubmit.setEnabled(true);
        MessageDialog.displayCorrectionSubmitted(getActivity());
        Analytics.trackStoryCorrectionSubmission();
    }
    /**
     * Same restore as on success but without analytics, so the user can retry with the entered
     * text still in place.
     */
    private void correctionSubmissionFailed() {
        setUploadingViewVisible(false);
        mButtonSubmit.setEnabled(true);
        MessageDialog.displayCorrectionSubmitFailed(getActivity());
    }
    private boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Uses GONE rather than INVISIBLE, so the idle indicator takes no layout space.
     */
    private void setUploadingViewVisible(boolean visible) {
        if (visible) {
            mUploadingIndicator.setVisibility(View.VISIBLE);
        }
        else {
            mUploadingIndicator.setVisibility(View.GONE);
        }
    }
}
