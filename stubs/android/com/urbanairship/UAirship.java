package com.urbanairship;

import com.urbanairship.push.PushManager;
import com.urbanairship.richpush.RichPushInbox;

/**
 * Stand-in for Urban Airship's UAirship, which is not served: the one instance, with the push
 * manager and the inbox, kept in memory on the device.
 */
public class UAirship {

    private static UAirship shared;

    private final PushManager pushManager = new PushManager();
    private final RichPushInbox inbox = new RichPushInbox();

    public static synchronized UAirship shared() {
        if (shared == null) {
            shared = new UAirship();
        }
        return shared;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public RichPushInbox getInbox() {
        return inbox;
    }
}
