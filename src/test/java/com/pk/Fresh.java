package com.pk;

import android.database.sqlite.SQLiteOpenHelper;

import com.papyrus.ui.activity.PapyrusActivity;
import com.pk.data.cache.Cache;
import com.pk.data.cache.LegacyDB;
import com.pk.util.Feedback;
import com.pk.util.Locator;
import com.urbanairship.UAirship;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric gives each test a new application and files dir, but the app's process-wide
 * singletons keep what the first test gave them: Cache and LegacyDB their databases, Locator its
 * LocationManager, PostLoader its loaders, PapyrusActivity the activity in front, Feedback its
 * state, the Urban Airship stand-in its switch and tags. Dropping them lets each test start as a new process.
 */
public class Fresh {

    public static void process() throws Exception {
        for (Class<?> helperClass : new Class<?>[]{Cache.class, LegacyDB.class}) {
            SQLiteOpenHelper helper = (SQLiteOpenHelper) set(helperClass, "cache", null);
            if (helper != null) {
                helper.close();
            }
        }
        set(Locator.class, "locator", null);
        set(UAirship.class, "shared", null);
        set(Feedback.class, "stateRef", new SoftReference<>(null));
        set(PapyrusActivity.class, "front", new WeakReference<PapyrusActivity>(null));
        Field loaders = Class.forName("com.pk.data.api.PostLoader").getDeclaredField("postLoaders");
        loaders.setAccessible(true);
        ((Map<?, ?>) loaders.get(null)).clear();
    }

    private static Object set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }
}
