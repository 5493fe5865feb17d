/*
 * Shows short confirmations in an AlertDialog. Each display method creates a MessageView, fills it
 * with one message and passes it to show. Only the story-saved message has a button; its click
 * records the dismissal in Prefs and closes the dialog.
 */
package com.pk.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.pk.data.cache.Prefs;
import com.pk.ui.view.MessageView;

/**
 * Confirmations shown as a {@link MessageView} in a dialog.
 */
public class MessageDialog {

    /**
     * Not shown again once its button was used.
     */
    public static void displayStorySaved(Context context) {
        // Once the button was used, every later call returns here without showing anything.
        if (Prefs.storySavedDismissed()) {
            return;
        }
        MessageView view = new MessageView(context);
        // The dialog is shown before the view is bound, so the click listener can capture it and
        // close it.
        final AlertDialog dialog = show(context, view);
        view.bindStorySaved(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before the dialog closes, so a call that follows at once
                // already finds it set.
                Prefs.setStorySavedDismissed();
                dialog.dismiss();
            }
        });
    }

    public static void displayCorrectionSubmitted(Context context) {
        // The bind call returns the view it filled, so it can go straight to show.
        show(context, new MessageView(context).bindCorrectionSubmitted());
    }

    public static void displayCorrectionSubmitFailed(Context context) {
        show(context, new MessageView(context).bindCorrectionSubmittedFailed());
    }

    public static void displayStorySubmitted(Context context) {
        show(context, new MessageView(context).bindStorySubmitted());
    }

    public static void displayStorySubmitFailed(Context context) {
        show(context, new MessageView(context).bindStorySubmitFailed());
    }

    private static AlertDialog show(Context context, View view) {
        // show() puts the dialog on screen and returns it, so a caller can dismiss it later.
        return new AlertDialog.Builder(context).setView(view).show();
    }
}
