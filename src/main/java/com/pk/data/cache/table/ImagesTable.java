/*
 * Keeps image ids as rows of the IMAGES table, one row per id, so the disk cache can tell which
 * files are still in use. contains tests whether a row with the id exists, and delete removes it.
 * The table object sits behind a soft reference and is rebuilt by get() if the garbage collector
 * has freed it.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.pk.data.cache.generic.CacheTable;

import java.lang.ref.SoftReference;

/**
 * The ids of the disk cache's image files still in use. TribDiskCache.cleanup drops the files
 * that have none.
 */
public class ImagesTable extends CacheTable<String> {

    private static SoftReference<ImagesTable> instance = new SoftReference<>(null);

    public static ImagesTable get() {
        ImagesTable table = instance.get();
        if (table == null) {
            table = new ImagesTable();
            instance = new SoftReference<>(table);
        }
        return table;
    }

    @Override
    public String tableName() {
        return "IMAGES";
    }

    @Override
    public String[] columnDeclaration() {
        return new String[] {
                "ID TEXT PRIMARY KEY"
        };
    }

    @Override
    public void values(String id, ContentValues values) {
        values.put("ID", id);
    }

    @Override
    public String create(ContentValues values) {
        return values.getAsString("ID");
    }

    public void delete(String id) {
        // Deleting an id that isn't stored matches no row and changes nothing.
        cache().delete(tableName(), "ID=?", id);
    }

    public boolean contains(String id) {
        Cursor cursor = cache().query(tableName(), "ID=?", id);
        // moveToFirst is true only when the query matched a row. The cursor is closed before
        // returning so it is not left open.
        boolean contains = cursor.moveToFirst();
        cursor.close();
        return contains;
    }
}
