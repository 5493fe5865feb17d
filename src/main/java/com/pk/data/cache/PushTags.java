/*
 * Keeps the local record of push notification tags in PushTagsTable and handles the
 * current-location tag apart from the rest. Ordinary tags are stored with their registered flag
 * set to true on add() or false on remove(). The current-location tag also starts or stops
 * location updates through a single shared Locator.Callback. When a location arrives, that
 * callback resolves it to a zip code, rewrites the current-location tag with the zip while keeping
 * its registered flag, and then calls UA.updatePushSettings().
 */
package com.pk.data.cache;

import android.location.Location;
import android.webkit.ValueCallback;

import com.papyrus.util.BackgroundExecutor;
import com.papyrus.util.UIExecutor;
import com.pk.data.cache.table.PushTagsTable;
import com.pk.data.model.UATag;
import com.pk.data.push.UA;
import com.pk.util.Locator;

import java.util.List;

public class PushTags {

    private static Locator.Callback instance;

    public static boolean contains(UATag tag) {
        final boolean contains;
        if (tag.isCurrentLocation()) {
            contains = isCurrentLocationRegistered();
        } else {
            // Looks up the cached row by tag string; a tag that was never cached counts as not
            // contained.
            UATag cacheTag = PushTagsTable.get().query(tag.tag);
            contains = cacheTag != null && cacheTag.registered;
        }
        return contains;
    }

    public static void add(UATag tag) {
        if (tag.isCurrentLocation()) {
            // Passes the same callback instance that remove() passes, so stopLocationUpdates() is
            // given the callback registered here.
            Locator.get().requestLocationUpdates(locationCallback());
            PushTagsTable.get().updateCurrentLocationTag(tag.tag, true);
        } else {
            tag.registered = true;
            PushTagsTable.get().insert(tag);
        }
    }

    public static void remove(UATag tag) {
        if (tag.isCurrentLocation()) {
            Locator.get().stopLocationUpdates(locationCallback());
            PushTagsTable.get().updateCurrentLocationTag(tag.tag, false);
        } else {
            // Removal goes through insert() as well: the row is kept with registered set to false
            // rather than deleted.
            tag.registered = false;
            PushTagsTable.get().insert(tag);
        }
    }

    public static List<UATag> get() {
        return PushTagsTable.get().getCachedUATags();
    }

    /**
     * The table is read on a background thread, and the callback then gets the list on the UI
     * thread.
     */
    public static void get(final ValueCallback<List<UATag>> valueCallback) {
        BackgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                final List<UATag> tags = get();
                UIExecutor.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        valueCallback.onReceiveValue(tags);
                    }
                });
            }
        });
    }

    public static void set(List<UATag> tags) {
        // Clears the table first, so an empty list leaves no cached tags.
        PushTagsTable.get().clear();
        for (UATag tag : tags) {
            PushTagsTable.get().insert(tag);
        }
    }

    public static List<String> getTags() {
        return PushTagsTable.get().getRegisteredTags();
    }

    public static Locator.Callback locationCallback() {
        // Created lazily on first use and then reused by add() and remove(); there is no
        // synchronization.
        if (instance == null) {
            instance = new Locator.Callback() {
                @Override
                public void onLocated(Location location) {
                    Locator.resolveZip(location, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String zip) {
                            // Reads the registered flag when the zip arrives, so the update keeps
                            // whatever add() or remove() last stored.
                            PushTagsTable.get().updateCurrentLocationTag(zip, isCurrentLocationRegistered());
                            UA.updatePushSettings();
                        }
                    });
                }
            };
        }
        return instance;
    }

    public static boolean isCurrentLocationRegistered() {
        UATag tag = PushTagsTable.get().currentLocationTag();
        return tag.registered;
    }
}
