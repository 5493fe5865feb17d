package com.urbanairship.push;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Urban Airship's PushManager: keeps the switch and the tags the app sets; nothing
 * is registered anywhere.
 */
public class PushManager {

    private boolean userNotificationsEnabled;
    private Set<String> tags = new HashSet<>();

    public synchronized void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public synchronized boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public synchronized void setTags(Set<String> tags) {
        this.tags = new HashSet<>(tags);
    }

    public synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new HashSet<>(tags));
    }
}
