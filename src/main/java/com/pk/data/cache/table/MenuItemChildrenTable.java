/*
 * Stores the ordered children of menu items. CollectionTable does the writing and reading, and
 * this class supplies the columns and the mapping of a MenuItem's title, slug and type. MenuTable
 * borrows this column list and mapping for top-level items, so a change here changes both tables.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;

import com.pk.data.cache.generic.CollectionTable;
import com.pk.data.model.MenuItem;

import java.lang.ref.SoftReference;

/**
 * The children of menu items in order, keyed by MenuTable.childrenKey: the menu's name and the
 * item's position in it.
 */
public class MenuItemChildrenTable extends CollectionTable<String, MenuItem> {

    private static SoftReference<MenuItemChildrenTable> instance = new SoftReference<>(null);

    public static MenuItemChildrenTable get() {
        MenuItemChildrenTable table = instance.get();
        if (table == null) {
            table = new MenuItemChildrenTable();
            instance = new SoftReference<>(table);
        }
        return table;
    }

    @Override
    public String tableName() {
        return "MENU_ITEM_CHILDREN";
    }

    @Override
    public String[] columnDeclaration() {
        // The key (PARENT, INX) allows one row per position under each parent, and INX restores
        // the order when the rows are read.
        return new String[] {
                "PARENT TEXT",
                "INX INTEGER",
                "TITLE TEXT",
                "SLUG TEXT",
                "TYPE TEXT",
                "primary key(PARENT, INX)"
        };
    }

    @Override
    public void childValues(MenuItem item, ContentValues values) {
        // Only these three fields are written. An item's own children are not stored in its row,
        // so they don't come back from createItem.
        values.put("TITLE", item.title);
        values.put("SLUG", item.slug);
        values.put("TYPE", item.type);
    }

    @Override
    public String parentKey(String key) {
        return key;
    }

    @Override
    public MenuItem createItem(ContentValues values) {
        MenuItem item = new MenuItem(values.getAsString("SLUG"), values.getAsString("TYPE"));
        item.title = values.getAsString("TITLE");
        return item;
    }
}
