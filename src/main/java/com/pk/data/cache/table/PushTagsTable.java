package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.papyrus.util.Res;
import com.pk.R;
import com.pk.data.cache.generic.CacheTable;
import com.pk.data.model.UATag;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Push alert tags with their registered state. Besides the server's tags it always holds one
 * current-location row, whose tag is the postal code last resolved for the device.
 */
public class PushTagsTable extends CacheTable<UATag> {

    private static SoftReference<PushTagsTable> instance = new SoftReference<>(null);

    public static PushTagsTable get() {
        PushTagsTable table = instance.get();
        if (table == null) {
            table = new PushTagsTable();
            instance = new SoftReference<>(table);
        }
        return table;
    }

    @Override
    public String tableName() {
        return "PUSH_TAGS";
    }

    @Override
    public String[] columnDeclaration() {
        return new String[] {
                "TAG TEXT",
                "TITLE TEXT",
                "REGISTERED INTEGER",
                "CURRENT_LOCATION INTEGER",
                "primary key(TAG, CURRENT_LOCATION)"
        };
    }

    @Override
    public void values(UATag tag, ContentValues values) {
        values.put("TAG", tag.tag);
        values.put("TITLE", tag.title);
        values.put("REGISTERED", tag.registered ? 1 : 0);
        values.put("CURRENT_LOCATION", tag.isCurrentLocation() ? 1 : 0);
    }

    @Override
    public UATag create(ContentValues values) {
        UATag tag = new UATag();
        tag.tag = values.getAsString("TAG");
        tag.title = values.getAsString("TITLE");
        tag.registered = values.getAsInteger("REGISTERED") == 1;
        tag.currentLocation = values.getAsInteger("CURRENT_LOCATION") == 1;
        return tag;
    }

    /**
     * A current-location tag replaces the current-location row, whatever its tag was.
     */
    @Override
    public void insert(UATag tag) {
        if (tag.isCurrentLocation()) {
            cache().delete(tableName(), "CURRENT_LOCATION=1");
        }
        super.insert(tag);
    }

    /**
     * The server's tag of that name, or null.
     */
    public UATag query(String tag) {
        return first(cache().query(tableName(), "TAG=? AND CURRENT_LOCATION=0", tag));
    }

    /**
     * The current-location row. The first call writes it, unregistered and with no postal code
     * yet.
     */
    public UATag currentLocationTag() {
        UATag tag = first(cache().query(tableName(), "CURRENT_LOCATION=1"));
        if (tag == null) {
            tag = new UATag();
            tag.title = Res.string(R.string.push_tag_current_location);
            tag.currentLocation = true;
            insert(tag);
        }
        return tag;
    }

    public void updateCurrentLocationTag(String zip, boolean registered) {
        UATag tag = currentLocationTag();
        tag.tag = zip;
        tag.registered = registered;
        insert(tag);
    }

    /**
     * Every stored tag, the current-location one included.
     */
    public List<UATag> getCachedUATags() {
        currentLocationTag();
        return queryAll();
    }

    /**
     * The tag strings of the registered tags, as push registers them. A current location with no
     * postal code yet gives none.
     */
    public List<String> getRegisteredTags() {
        List<String> tags = new ArrayList<>();
        for (UATag tag : queryAll()) {
            if (tag.registered && tag.tag != null) {
                tags.add(tag.tag);
            }
        }
        return tags;
    }

    /**
     * Removes the server's tags. The current-location row stays.
     */
    public void clear() {
        cache().delete(tableName(), "CURRENT_LOCATION=0");
    }

    private UATag first(Cursor cursor) {
        UATag tag = null;
        if (cursor.moveToFirst()) {
            tag = create(cursor);
        }
        cursor.close();
        return tag;
    }
}
