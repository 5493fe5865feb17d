package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.pk.data.cache.generic.CacheTable;

import java.lang.ref.SoftReference;

/**
 * String values by key, e.g. the server's Date header by request URL. Inserting a key again
 * replaces its value.
 */
public class KeyValueTable extends CacheTable<Pair<String, String>> {

    private static SoftReference<KeyValueTable> instance = new SoftReference<>(null);

    public static KeyValueTable get() {
        KeyValueTable table = instance.get();
        if (table == null) {
            table = new KeyValueTable();
            instance = new SoftReference<>(table);
        }
        return table;
    }

    @Override
    public String tableName() {
        return "KEY_VALUE";
    }

    @Override
    public String[] columnDeclaration() {
        return new String[] {
                "KEY TEXT PRIMARY KEY",
                "VALUE TEXT"
        };
    }

    @Override
    public void values(Pair<String, String> pair, ContentValues values) {
        values.put("KEY", pair.first);
        values.put("VALUE", pair.second);
    }

    @Override
    public Pair<String, String> create(ContentValues values) {
        return new Pair<>(values.getAsString("KEY"), values.getAsString("VALUE"));
    }

    /**
     * The value stored under the key, or null when there is none.
     */
    public String query(String key) {
        Cursor cursor = cache().query(tableName(), "KEY=?", key);
        String value = null;
        if (cursor.moveToFirst()) {
            value = create(cursor).second;
        }
        cursor.close();
        return value;
    }
}
