package com.pk.data.push;

import android.webkit.ValueCallback;

import com.pk.data.cache.Prefs;
import com.pk.data.cache.PushTags;
import com.urbanairship.UAirship;

import java.util.HashSet;

/**
 * The app's side of Urban Airship push: the on/off switch and the alert tags the device is
 * registered for, and the message centre's inbox.
 */
public class UA {

    /**
     * Sends the stored push switch and the registered tags, the current location's postal code
     * among them.
     */
    public static void updatePushSettings() {
        UAirship.shared().getPushManager().setUserNotificationsEnabled(Prefs.getPushEnabled());
        UAirship.shared().getPushManager().setTags(new HashSet<>(PushTags.getTags()));
    }

    /**
     * The number of inbox messages not read yet, delivered on the calling thread.
     */
    public static void getUnreadMessageCount(ValueCallback<Integer> callback) {
        callback.onReceiveValue(UAirship.shared().getInbox().getUnreadCount());
    }
}
