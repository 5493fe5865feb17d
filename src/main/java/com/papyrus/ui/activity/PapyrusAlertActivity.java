/*
 * Raises an alert from anywhere. The Builder collects the texts into extras, keeps the callbacks
 * in a static map under a fresh id and starts this activity through PapyrusActivity.start.
 * onCreate builds the dialog from those extras. The positive button only sets a flag; the dismiss
 * listener runs however the dialog closes, finds the callbacks by the id the intent carries and
 * calls onPositive or otherwise. Only the int id travels in the intent, and it ties the launch to
 * its callbacks.
 */
package com.papyrus.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import com.papyrus.util.DialogCallbacks;
import com.papyrus.util.Res;

/**
 * A see-through activity that shows one alert, so an alert can be raised from anywhere through
 * its {@link Builder}. It finishes when the alert closes, after the callbacks hear how.
 */
public class PapyrusAlertActivity extends AppCompatActivity {

    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_NEGATIVE = "negative";

    /**
     * Callbacks wait here, by the id their alert carries, until the alert closes.
     */
    private static final SparseArray<DialogCallbacks> callbacks = new SparseArray<>();
    /**
     * Pre-incremented in show, so ids start at 1 and never equal the 0 that onClosed falls back to
     * when the intent has no id.
     */
    private static int nextID;

    public static class Builder {
        private final Bundle extras = new Bundle();
        private DialogCallbacks dialogCallbacks;

        public Builder title(String title) {
            extras.putString(KEY_TITLE, title);
            return this;
        }

        public Builder title(int title) {
            // Res must have been initialised before any resource id is passed here or to message
            // and negative.
            return title(Res.string(title));
        }

        public Builder message(int message) {
            extras.putString(KEY_MESSAGE, Res.string(message));
            return this;
        }

        public Builder positive(String positive) {
            extras.putString(KEY_POSITIVE, positive);
            return this;
        }

        public Builder negative(int negative) {
            extras.putString(KEY_NEGATIVE, Res.string(negative));
            return this;
        }

        public Builder callbacks(DialogCallbacks callbacks) {
            dialogCallbacks = callbacks;
            return this;
        }

        /**
         * Starts the alert from the activity in front.
         */
        public void show() {
            int id = ++nextID;
            if (dialogCallbacks != null) {
                // With no callbacks nothing is stored, and onClosed finds nothing under this id.
                callbacks.put(id, dialogCallbacks);
            }
            extras.putInt(KEY_ID, id);
            PapyrusActivity.start(PapyrusAlertActivity.class, extras, false);
        }
    }

    /**
     * Set by the positive button before the dialog dismisses, so onClosed can tell a positive
     * close from the negative button, back or a tap outside.
     */
    boolean positive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        new AlertDialog.Builder(this)
                .setTitle(extras.getString(KEY_TITLE))
                .setMessage(extras.getString(KEY_MESSAGE))
                .setPositiveButton(extras.getString(KEY_POSITIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positive = true;
                    }
                })
                .setNegativeButton(extras.getString(KEY_NEGATIVE), null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onClosed();
                    }
                })
                .show();
    }

    private void onClosed() {
        int id = getIntent().getIntExtra(KEY_ID, 0);
        DialogCallbacks dialogCallbacks = callbacks.get(id);
        // Removed before the call, so each alert's callbacks run at most once and do not stay in
        // the static map.
        callbacks.remove(id);
        if (dialogCallbacks != null) {
            if (positive) {
                dialogCallbacks.onPositive();
            } else {
                dialogCallbacks.otherwise();
            }
        }
        // The activity exists only to host the dialog, so it finishes once the dialog is gone.
        finish();
    }
}
