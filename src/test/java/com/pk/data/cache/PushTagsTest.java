/*
 * Exercises the stored push tags and the device location together. PushTags keeps the offered tag
 * list and the registered subset, UA.updatePushSettings hands the registered names and the enabled
 * flag to the push SDK, and Locator feeds the current-location tag. A shadowed Geocoder turns any
 * position into one postal code, so a simulated fix yields a known tag. The tests drive the
 * Android main looper by hand and poll with Wait.until where results arrive later.
 */
package com.pk.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.pk.App;
import com.pk.Wait;
import com.pk.data.cache.table.PushTagsTable;
import com.pk.data.model.UATag;
import com.pk.data.push.UA;
import com.pk.util.Locator;
import com.urbanairship.UAirship;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTagsTest.ZipGeocoder.class)
public class PushTagsTest {

    /**
     * Resolves every location to the postal code 60601.
     */
    @Implements(Geocoder.class)
    public static class ZipGeocoder {
        /**
         * Replaces Geocoder.getFromLocation for the tests here; the coordinates and maxResults are
         * ignored, and one US address with postal code 60601 comes back.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setPostalCode("60601");
            return Collections.singletonList(address);
        }
    }

    /**
     * A fresh tag with the same name matches an added one in PushTags.contains.
     */
    private static UATag tag(String name) {
        UATag tag = new UATag();
        tag.tag = name;
        tag.title = name.toUpperCase(Locale.US);
        return tag;
    }

    @Test
    public void alertTagsAreStoredAndSentToPush() {
        UATag weather = tag("weather");
        // as Wordpress.fetchUATags hands them over: the server's tags, then the current location
        PushTags.set(Arrays.asList(weather, tag("traffic"), PushTagsTable.get().currentLocationTag()));
        assertEquals(3, PushTags.get().size());
        // set only stores the offered list; a tag counts as chosen only after add.
        assertFalse(PushTags.contains(weather));

        PushTags.add(weather);
        assertTrue(PushTags.contains(tag("weather")));
        UA.updatePushSettings();
        // Only the added tag reaches the push SDK, and the enabled flag is on without
        // Prefs.setPushEnabled having been called in this test.
        assertEquals(Collections.singleton("weather"), UAirship.shared().getPushManager().getTags());
        assertTrue(UAirship.shared().getPushManager().getUserNotificationsEnabled());

        PushTags.remove(weather);
        assertFalse(PushTags.contains(weather));
        assertTrue(PushTags.getTags().isEmpty());
        Prefs.setPushEnabled(false);
        UA.updatePushSettings();
        // Turning the preference off reaches the push SDK only when updatePushSettings runs again.
        assertFalse(UAirship.shared().getPushManager().getUserNotificationsEnabled());

        // a new list from the server keeps the current-location row
        PushTags.set(Collections.singletonList(weather));
        // The one server tag plus the kept current-location row gives 2, and that row comes back
        // unregistered.
        assertEquals(2, PushTags.get().size());
        assertFalse(PushTags.isCurrentLocationRegistered());
    }

    @Test
    public void aCallbackMayStopUpdatesWhenLocatedAndANullLocationStillGetsAnAnswer() {
        shadowOf(App.get()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        List<Location> heard = new ArrayList<>();
        Locator.Callback once = new Locator.Callback() {
            @Override
            public void onLocated(Location location) {
                heard.add(location);
                // Stopping inside onLocated means the second simulated fix finds no listener, so
                // heard ends with one entry.
                Locator.get().stopLocationUpdates(this);
            }
        };
        Locator.get().requestLocationUpdates(once);
        // Running the main looper here lets any work posted by the request run before the first
        // fix is simulated.
        shadowOf(Looper.getMainLooper()).idle();
        LocationManager manager = (LocationManager) App.get().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(manager).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());

        final boolean[] answered = new boolean[1];
        // With a null location the callback still runs, with a null zip; Wait.until polls until it
        // has.
        Locator.resolveZip(null, zip -> answered[0] = zip == null);
        Wait.until(() -> answered[0]);
    }

    @Test
    public void theStartHandsTheStoredChoiceAndTagsToPush() {
        PushTags.add(tag("weather"));
        // the next start of the app, as a new process
        App.get().onCreate();
        // The enabled choice and the tag come from storage, since in this test push state is set
        // only by the rerun onCreate.
        assertTrue(UAirship.shared().getPushManager().getUserNotificationsEnabled());
        assertEquals(Collections.singleton("weather"), UAirship.shared().getPushManager().getTags());
    }

    @Test
    public void currentLocationTagFollowsTheDevice() {
        shadowOf(App.get()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        UATag current = PushTagsTable.get().currentLocationTag();
        // Before any fix the current-location tag has no name, yet it can still be registered.
        assertNull(current.tag);
        PushTags.add(current);
        assertTrue(PushTags.isCurrentLocationRegistered());
        shadowOf(Looper.getMainLooper()).idle();

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(41.88);
        location.setLongitude(-87.62);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) App.get().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // The zip arrives later, so the test polls until the push SDK holds it before checking the
        // stored row.
        Wait.until(() -> UAirship.shared().getPushManager().getTags().contains("60601"));
        assertEquals("60601", PushTagsTable.get().currentLocationTag().tag);
        assertEquals(Collections.singletonList("60601"), PushTags.getTags());
        assertTrue(UAirship.shared().getPushManager().getTags().contains("60601"));
        // Locator keeps the last fix it received.
        assertEquals(41.88, Locator.get().getLocation().getLatitude(), 0.001);

        // Removing the current-location tag also drops its zip from the registered names.
        PushTags.remove(PushTagsTable.get().currentLocationTag());
        assertFalse(PushTags.isCurrentLocationRegistered());
        assertTrue(PushTags.getTags().isEmpty());
    }
}
