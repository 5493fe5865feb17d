/*
 * Robolectric tests of three PapyrusActivity services: a result from an activity started through
 * startForResult reaches its IResultCallback, a back press is offered to the activity and then to
 * its content before the screen finishes, and permission answers reach the fragment's
 * IPermissionRequester split into granted and denied. HandlingActivity and ContentFragment return
 * a settable flag from handleBackPress, so each test decides who takes a press. withContent builds
 * a set-up activity, gives it a fragment as content and drains the main looper before the test
 * acts on it.
 */
package com.papyrus.ui.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.papyrus.iface.IBackHandler;
import com.papyrus.iface.IPermissionRequester;
import com.papyrus.iface.IResultCallback;
import com.papyrus.ui.fragment.PapyrusToolbarFragment;
import com.pk.R;
import com.pk.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PapyrusActivityTest {

    /**
     * An app screen that may take back presses itself.
     */
    public static class HandlingActivity extends BaseActivity implements IBackHandler {
        /**
         * What handleBackPress returns; true means the activity keeps the press, and the test
         * flips it between presses.
         */
        boolean takes;

        @Override
        public boolean handleBackPress() {
            return takes;
        }
    }

    /**
     * Fragment used as the activity's content; getLayoutRes gives its base class a layout from the
     * app's resources, and takes plays the same role as in HandlingActivity.
     */
    public static class ContentFragment extends PapyrusToolbarFragment implements IBackHandler {
        boolean takes;

        @Override
        protected int getLayoutRes() {
            return R.layout.view_message;
        }

        @Override
        public boolean handleBackPress() {
            return takes;
        }
    }

    /**
     * Builds and sets up the activity before setContent is called on it, so the content goes into
     * a live screen.
     */
    private static HandlingActivity withContent(ContentFragment content) {
        HandlingActivity activity = Robolectric.buildActivity(HandlingActivity.class).setup().get();
        activity.setContent(content);
        // Runs whatever setContent posted to the paused main looper, so the content is in place
        // before the test presses back or asks for permissions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void resultOfAnActivityStartedForResultReachesItsCallback() {
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final List<Object> results = new ArrayList<>();
        Bundle extras = new Bundle();
        extras.putInt("start", 3);
        // startForResult takes no activity, yet the test expects the launch on caller, the
        // activity set up last; the extra "start" = 3 must come through on the launched intent.
        PapyrusActivity.startForResult(BaseActivity.class, extras, new IResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                results.add(resultCode);
                // A missing "index" extra would be recorded as -1 and fail the check against 5.
                results.add(data.getIntExtra("index", -1));
            }
        });

        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(3, started.intent.getIntExtra("start", 0));
        BaseActivity callee = Robolectric.buildActivity(BaseActivity.class, started.intent).setup().get();
        callee.setResult(Activity.RESULT_OK, new Intent().putExtra("index", 5));
        callee.finish();
        // Hands the callee's RESULT_OK and its intent carrying index 5 back to caller, which must
        // pass them to the callback as [RESULT_OK, 5].
        shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        assertEquals(2, results.size());
        assertEquals(Activity.RESULT_OK, results.get(0));
        assertEquals(5, results.get(1));
    }

    @Test
    public void backPressGoesToTheActivityThenItsContentBeforeGoingBack() {
        ContentFragment content = new ContentFragment();
        HandlingActivity activity = withContent(content);
        activity.takes = true;
        // Activity takes the press, so the screen stays.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.takes = false;
        content.takes = true;
        // Activity declines and the content takes it; the screen still stays.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        content.takes = false;
        activity.onBackPressed();
        // Neither takes it, so the press falls through to the default and the activity finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionAnswerReachesItsRequester() {
        ContentFragment content = new ContentFragment();
        HandlingActivity activity = withContent(content);
        final List<String> answers = new ArrayList<>();
        // Request code 1 for two permissions; the test checks the activity asked the system for
        // exactly these, in this order.
        content.requestPermission(new IPermissionRequester() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> permissions) {
                answers.add(requestCode + " granted " + permissions);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> permissions) {
                answers.add(requestCode + " denied " + permissions);
            }
        }, 1, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // First permission granted, second denied: the requester gets one granted call and then
        // one denied call, each with code 1 and a list of just its permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(2, answers.size());
        assertEquals("1 granted [" + ACCESS_COARSE_LOCATION + "]", answers.get(0));
        assertEquals("1 denied [" + ACCESS_FINE_LOCATION + "]", answers.get(1));
    }
}
