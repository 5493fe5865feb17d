package com.pk.data.model;

import com.google.gson.annotations.SerializedName;
import com.pk.util.TribUtil;

/**
 * A push alert tag. The server's tags are terms (slug and name); the current-location tag is the
 * device's own, its tag being the postal code it was last seen at.
 */
public class UATag implements Comparable<UATag> {

    @SerializedName("slug") public String tag;
    @SerializedName("name") public String title;
    public boolean registered;
    public boolean currentLocation;

    public boolean isCurrentLocation() {
        return currentLocation;
    }

    /**
     * Tags are the same when their tag strings are; the registered flag does not count.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UATag)) {
            return false;
        }
        UATag other = (UATag) o;
        return currentLocation == other.currentLocation && TribUtil.equals(tag, other.tag);
    }

    @Override
    public int hashCode() {
        return tag == null ? 0 : tag.hashCode();
    }

    /**
     * Ordered by title, the current-location tag first.
     */
    @Override
    public int compareTo(UATag o) {
        if (currentLocation != o.currentLocation) {
            return currentLocation ? -1 : 1;
        }
        return String.valueOf(title).compareToIgnoreCase(String.valueOf(o.title));
    }
}
