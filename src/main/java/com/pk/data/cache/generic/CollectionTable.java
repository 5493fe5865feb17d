package com.pk.data.cache.generic;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of children per parent: each row holds the parent's key in PARENT, the child's
 * position in INX and the child's own columns. Subclasses declare all the columns.
 */
public abstract class CollectionTable<P, C> extends CacheTable<C> {

    public abstract void childValues(C child, ContentValues values);

    public abstract String parentKey(P parent);

    public abstract C createItem(ContentValues values);

    @Override
    public void values(C child, ContentValues values) {
        childValues(child, values);
    }

    @Override
    public C create(ContentValues values) {
        return createItem(values);
    }

    /**
     * Replaces the parent's children with the list, so a shorter list leaves no rows behind. A
     * null list only removes them.
     */
    public void insert(P parent, List<C> children) {
        String key = parentKey(parent);
        cache().delete(tableName(), "PARENT=?", key);
        if (children == null) {
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            ContentValues values = new ContentValues();
            childValues(children.get(i), values);
            values.put("PARENT", key);
            values.put("INX", i);
            cache().insert(tableName(), values);
        }
    }

    /**
     * The parent's children in the order they were inserted; an empty list when there are none.
     */
    public List<C> queryByParentID(String parentID) {
        Cursor cursor = cache().queryOrdered(tableName(), "INX", "PARENT=?", parentID);
        List<C> children = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                children.add(create(cursor));
                cursor.moveToNext();
            } while (!cursor.isAfterLast());
        }
        cursor.close();
        return children;
    }
}
