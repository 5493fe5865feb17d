/*
 * Base for the SQLite-backed cache tables. Subclasses supply the table name, the column
 * declarations and the mapping between an object and ContentValues. This class reads rows, inserts
 * objects and queries whole tables through the shared Cache. ContentValues objects come from one
 * static pool guarded by a single lock; each is cleared and reused once returned, so
 * create(ContentValues) and values() must not keep the values object. Callback hands a fetched
 * value to the UI thread.
 */
package com.pk.data.cache.generic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.papyrus.util.UIExecutor;
import com.pk.data.cache.Cache;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class  CacheTable<T> {

    public abstract String tableName();

    public abstract String[] columnDeclaration();

    public abstract void values(T object, ContentValues values);

    public abstract T create(ContentValues values);


    /**
     * Static, so every subclass draws from one pool. It grows to the largest number of values
     * objects in use at once and never shrinks.
     */
    private static LinkedList<ContentValues> valuesPool = new LinkedList<>();
    private static final Object poolLock = new Object();
    private ContentValues retreiveValues() {
        synchronized (poolLock) {
            ContentValues values;
            if (valuesPool.peek() == null) {
                values = new ContentValues();
            } else {
                values = valuesPool.pop();
            }
            return values;
        }
    }

    private void releaseValues(ContentValues values) {
        synchronized (poolLock) {
            values.clear();
            valuesPool.push(values);
        }
    }

    protected static Cache cache() { return Cache.get(); }

    public T create(Cursor cursor) {
        ContentValues values = retreiveValues();
        // Copies the cursor's current row without moving the cursor.
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        T t = create(values);
        releaseValues(values);
        return t;
    }

    public void insert(T object) {
        ContentValues values = retreiveValues();
        values(object, values);
        cache().insert(tableName(), values);
        releaseValues(values);
    }

    public List<T> queryAll() {
        Cursor cursor = cache().queryAll(tableName());

        List<T> result = new ArrayList<>();
        // moveToFirst() is false for an empty result, so an empty table gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                result.add(create(cursor));
                cursor.moveToNext();
            } while(!cursor.isAfterLast());
        }
        cursor.close();
        return result;
    }

    public static abstract class Callback<T> {
        public abstract void onFetched(T value);

        /**
         * onFetched runs later on the UI thread, not inside this call.
         */
        void fetched(final T value) {
            UIExecutor.get().execute(new Runnable() { @Override public void run() {
                Callback.this.onFetched(value);
            }});
        }
    }

}
