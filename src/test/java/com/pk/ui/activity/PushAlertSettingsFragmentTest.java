/*
 * Tests PushAlertSettingsFragment hosted in a plain BaseActivity, once six rows are listed, by
 * checking each switch against Urban Airship's PushManager. The Sports switch adds and removes its
 * tag, and the push switch turns user notifications off and on. The current-location switch asks
 * for location permission: a denial leaves it off and unregistered, while a grant sends a stored
 * postal code to UA as a tag.
 */
package com.pk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.pk.R;
import com.pk.Wait;
import com.pk.data.cache.Prefs;
import com.pk.data.cache.PushTags;
import com.pk.data.cache.table.PushTagsTable;
import com.pk.server.LocalServer;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushAlertSettingsFragmentTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    /** The switch of the row labelled title. */
    private static Switch row(View parent, String title) {
        // Only rows currently attached to the RecyclerView are searched, by exact label text. A
        // row that is not laid out counts as missing and fails the test.
        RecyclerView list = (RecyclerView) parent.findViewById(R.id.recycler_alerts);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (title.equals(((TextView) child.findViewById(R.id.switch_text)).getText().toString())) {
                return (Switch) child.findViewById(R.id.switch_switch);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void tagsAndPushReachUAAndADeniedLocationTurnsItsSwitchOff() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Showing the fragment sets the toolbar title to "Alerts" and records the profile as
        // visited.
        activity.setContent(PushAlertSettingsFragment.newInstance());
        // the server's five tags, and the current location's
        Wait.until(() -> ((RecyclerView) activity.findViewById(R.id.recycler_alerts)).getChildCount() == 6);
        assertEquals("Alerts", activity.getToolbar().getTitle());
        assertTrue(Prefs.profileVisited());
        PushManager push = UAirship.shared().getPushManager();

        Switch sports = row(activity.getWindow().getDecorView(), "Sports");
        // Sports starts off, and each click toggles both the switch and the tag in PushManager's
        // tag set.
        assertFalse(sports.isChecked());
        sports.performClick();
        assertTrue(push.getTags().contains("sports"));
        sports.performClick();
        assertFalse(push.getTags().contains("sports"));

        Switch pushSwitch = (Switch) activity.findViewById(R.id.switch_push).findViewById(R.id.switch_switch);
        // The push switch starts checked, matching user notifications being enabled.
        assertTrue(pushSwitch.isChecked());
        pushSwitch.performClick();
        assertFalse(push.getUserNotificationsEnabled());
        pushSwitch.performClick();
        assertTrue(push.getUserNotificationsEnabled());

        Switch location = row(activity.getWindow().getDecorView(), "Current Location");
        location.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Answers both requested permissions as denied; fine location must be among those asked.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(location.isChecked());
        assertFalse(PushTags.isCurrentLocationRegistered());
    }

    @Test
    public void aGrantedLocationReachesUA() {
        // Stores 19104 as the current-location tag before the fragment loads, so a grant has a
        // value to send to UA.
        PushTagsTable.get().updateCurrentLocationTag("19104", false);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.setContent(PushAlertSettingsFragment.newInstance());
        Wait.until(() -> ((RecyclerView) activity.findViewById(R.id.recycler_alerts)).getChildCount() == 6);
        row(activity.getWindow().getDecorView(), "Current Location").performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The permissions are granted on the application before the result callback, so a
        // permission check made while handling the result passes.
        shadowOf(activity.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(UAirship.shared().getPushManager().getTags().contains("19104"));
    }
}
