/*
 * Tests for the alert screen: Builder.show starts PapyrusAlertActivity with an intent instead of
 * showing a dialog itself. show() takes that intent off the application, builds the activity from
 * it and returns the AlertDialog the activity displays; clicking positive calls onPositive,
 * cancelling calls otherwise, and in both cases the activity finishes.
 */
package com.papyrus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.papyrus.util.DialogCallbacks;
import com.pk.R;
import com.pk.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PapyrusAlertActivityTest {

    /**
     * Callback names in the order they fire; JUnit makes a new test object per test, so each test
     * starts empty.
     */
    private final List<String> answers = new ArrayList<>();
    private PapyrusAlertActivity alert;

    /**
     * Raises an alert from an app screen and opens it as the system would.
     */
    private AlertDialog show() {
        Robolectric.buildActivity(BaseActivity.class).setup();
        // Title and positive button are plain strings while message and negative use resource ids,
        // so both forms of the builder are used.
        new PapyrusAlertActivity.Builder()
                .title("Alerts")
                .message(R.string.no_network_message)
                .positive("Set up")
                .negative(R.string.ask_again)
                .callbacks(new DialogCallbacks() {
                    @Override
                    public void onPositive() {
                        answers.add("positive");
                    }

                    @Override
                    public void otherwise() {
                        answers.add("otherwise");
                    }
                })
                .show();
        // The launch is read from the application's shadow, as show() is not called on an
        // activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        alert = Robolectric.buildActivity(PapyrusAlertActivity.class, intent).setup().get();
        // The dialog the alert activity showed while being set up.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void positiveButtonCallsOnPositive() {
        AlertDialog dialog = show();
        // The message id must reach the dialog resolved to its text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets posted work, such as the callback and finish, run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[positive]", answers.toString());
        assertTrue(alert.isFinishing());
    }

    @Test
    public void dismissingCallsOtherwise() {
        // Cancel stands for dismissing without a button, and must count as otherwise rather than
        // positive.
        show().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[otherwise]", answers.toString());
        assertTrue(alert.isFinishing());
    }
}
