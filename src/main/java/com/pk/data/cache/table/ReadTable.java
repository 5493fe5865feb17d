/*
 * Keeps the ids of posts the user has opened in READ_POSTS, one row per id, and answers whether an
 * id is there. ReadPosts is the static front the rest of the app calls. The table object sits
 * behind a soft reference and is rebuilt by get() if it has been freed.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.pk.data.cache.generic.CacheTable;

import java.lang.ref.SoftReference;

/**
 * The IDs of posts the user has opened.
 */
public class ReadTable extends CacheTable<String> {

    private static SoftReference<ReadTable> instance = new SoftReference<>(null);

    public static ReadTable get() {
        ReadTable table = instance.get();
        if (table == null) {
            table = new ReadTable();
            instance = new SoftReference<>(table);
        }
        return table;
    }

    @Override
    public String tableName() {
        return "READ_POSTS";
    }

    @Override
    public String[] columnDeclaration() {
        // ID as the primary key allows one row per post id, however often the post is opened.
        return new String[] {
                "ID TEXT PRIMARY KEY"
        };
    }

    @Override
    public void values(String postID, ContentValues values) {
        values.put("ID", postID);
    }

    @Override
    public String create(ContentValues values) {
        return values.getAsString("ID");
    }

    public boolean contains(String postID) {
        Cursor cursor = cache().query(tableName(), "ID=?", postID);
        // True only when a row matched. The cursor is closed before returning.
        boolean contains = cursor.moveToFirst();
        cursor.close();
        return contains;
    }
}
