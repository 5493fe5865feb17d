/*
 * Maps Category objects to rows of the CATEGORY table, one row per slug, and back. A soft
 * reference holds the table object, so the garbage collector may free it when memory runs low, and
 * get() then builds a new one.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;

import com.pk.data.cache.generic.CacheTable;
import com.pk.data.model.Category;

import java.lang.ref.SoftReference;

/**
 * Categories by slug. Posts link to them through PostCategoryTable.
 */
public class CategoryTable extends CacheTable<Category> {

    /**
     * Starts empty, so the first get() creates the table.
     */
    private static SoftReference<CategoryTable> instance = new SoftReference<>(null);

    public static CategoryTable get() {
        CategoryTable table = instance.get();
        if (table == null) {
            table = new CategoryTable();
            instance = new SoftReference<>(table);
        }
        return table;
    }

    @Override
    public String tableName() {
        return "CATEGORY";
    }

    @Override
    public String[] columnDeclaration() {
        return new String[] {
                "SLUG TEXT PRIMARY KEY",
                "NAME TEXT"
        };
    }

    @Override
    public void values(Category category, ContentValues values) {
        values.put("SLUG", category.slug);
        values.put("NAME", category.name);
    }

    @Override
    public Category create(ContentValues values) {
        // Reads back the two columns that values() writes; a column missing from the row gives
        // null.
        Category category = new Category();
        category.slug = values.getAsString("SLUG");
        category.name = values.getAsString("NAME");
        return category;
    }
}
