/*
 * Keeps the menu items picked for My News in MY_NEWS_PREFS, keyed by slug. The row mapping comes
 * from MenuItemChildrenTable. Its childValues writes exactly TITLE, SLUG and TYPE, the three
 * columns declared here; PARENT and INX are added only by CollectionTable.insert, which this table
 * does not use.
 */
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
        // SLUG is the key, so two items with the same slug share one row.
        return new String[] {
                "SLUG TEXT PRIMARY KEY",
                "TITLE TEXT",
                "TYPE TEXT"
        };
    }

    @Override
    public void values(MenuItem item, ContentValues values) {
        // Reuses the child mapping so the two tables agree on how a MenuItem is stored. A new
        // field written there needs a matching column here.
        MenuItemChildrenTable.get().childValues(item, values);
    }

    @Override
    public MenuItem create(ContentValues values) {
        return MenuItemChildrenTable.get().createItem(values);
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
        // Matches on slug alone, so a stored item with that slug is removed whatever its title or
        // type.
        cache().delete(tableName(), "SLUG=?", item.slug);
    }
}
