package com.pk.data.cache.table;

import android.content.ContentValues;

import com.pk.data.cache.generic.CollectionTable;
import com.pk.data.model.Menu;
import com.pk.data.model.MenuItem;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * A menu's items in order under the menu's name; their children go to MenuItemChildrenTable.
 */
public class MenuTable extends CollectionTable<Menu, MenuItem> {

    private static SoftReference<MenuTable> instance = new SoftReference<>(null);

    public static MenuTable get() {
        MenuTable table = instance.get();
        if (table == null) {
            table = new MenuTable();
            instance = new SoftReference<>(table);
        }
        return table;
    }

    /**
     * E.g. the children of the third item of "main" are kept under "main/2".
     */
    static String childrenKey(String menuName, int position) {
        return menuName + "/" + position;
    }

    @Override
    public String tableName() {
        return "MENU";
    }

    @Override
    public String[] columnDeclaration() {
        return MenuItemChildrenTable.get().columnDeclaration();
    }

    @Override
    public void childValues(MenuItem item, ContentValues values) {
        MenuItemChildrenTable.get().childValues(item, values);
    }

    @Override
    public String parentKey(Menu menu) {
        return menu.name;
    }

    @Override
    public MenuItem createItem(ContentValues values) {
        return MenuItemChildrenTable.get().createItem(values);
    }

    /**
     * Replaces the stored menu of that name, children included.
     */
    @Override
    public void insert(Menu menu, List<MenuItem> items) {
        super.insert(menu, items);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                MenuItemChildrenTable.get().insert(childrenKey(menu.name, i), items.get(i).children);
            }
        }
    }

    /**
     * The menu with its items and their children in order, or null when none is stored under the
     * name.
     */
    public Menu query(String name) {
        List<MenuItem> items = queryByParentID(name);
        if (items.isEmpty()) {
            return null;
        }
        for (int i = 0; i < items.size(); i++) {
            items.get(i).children = MenuItemChildrenTable.get().queryByParentID(childrenKey(name, i));
        }
        Menu menu = new Menu();
        menu.name = name;
        menu.items = items;
        return menu;
    }
}
