package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.pk.data.cache.generic.CacheTable;
import com.pk.data.model.MenuItem;

import java.lang.ref.SoftReference;

/**
 * The menu items chosen for My News, one row per slug.
 */
public class MyNewsPrefsTable extends CacheTable<MenuItem> {

    private static SoftReference<MyNewsPrefsTable> instance = new SoftReference<>(null);

    public static MyNewsPrefsTable get() {
        MyNewsPrefsTable table = instance.get();
        if (table == null) {
            table = new MyNewsPrefsTable();
            instance = new SoftReference<>(table);
        }
        return table;
    }

    @Override
    public String tableName() {
        return "MY_NEWS_PREFS";
    }

    @Override
    public String[] columnDeclaration() {
        return new String[] {
                "SLUG TEXT PRIMARY KEY",
                "TITLE TEXT",
                "TYPE TEXT"
        };
    }

    @Override
    public void values(MenuItem item, ContentValues values) {
        values.put("SLUG", item.slug);
        values.put("TITLE", item.title);
        values.put("TYPE", item.type);
    }

    @Override
    public MenuItem create(ContentValues values) {
        MenuItem item = new MenuItem(values.getAsString("SLUG"), values.getAsString("TYPE"));
        item.title = values.getAsString("TITLE");
        return item;
    }

    /**
     * The stored item with this slug, or null.
     */
    public MenuItem query(String slug) {
        Cursor cursor = cache().query(tableName(), "SLUG=?", slug);
        MenuItem item = null;
        if (cursor.moveToFirst()) {
            item = create(cursor);
        }
        cursor.close();
        return item;
    }

    public void delete(MenuItem item) {
        cache().delete(tableName(), "SLUG=?", item.slug);
    }
}
