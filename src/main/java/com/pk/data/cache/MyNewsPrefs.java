/*
 * Stores selected menu items in MyNewsPrefsTable and checks membership by slug. add, remove,
 * contains and the plain get run on the calling thread. The ValueCallback get reads on the
 * background executor and hands the list to the UI executor.
 */
package com.pk.data.cache;

import android.webkit.ValueCallback;

import com.papyrus.util.BackgroundExecutor;
import com.papyrus.util.UIExecutor;
import com.pk.data.cache.table.MyNewsPrefsTable;
import com.pk.data.model.MenuItem;

import java.util.List;

public class MyNewsPrefs {

    public static boolean contains(MenuItem item) {
        // Membership is by slug alone, so two items with the same slug count as one entry.
        return MyNewsPrefsTable.get().query(item.slug) != null;
    }

    public static void add(MenuItem item) {
        MyNewsPrefsTable.get().insert(item);
    }

    public static void remove(MenuItem item) {
        MyNewsPrefsTable.get().delete(item);
    }

    public static List<MenuItem> get() {
        return MyNewsPrefsTable.get().queryAll();
    }


    /**
     * The callback always runs on the UI executor, even when no items are stored.
     */
    public static void get(final ValueCallback<List<MenuItem>> valueCallback) {

        BackgroundExecutor.get().execute(new Runnable() {
            @Override public void run() {
                final List<MenuItem> items = MyNewsPrefs.get();
                UIExecutor.get().execute(new Runnable() {
                    @Override public void run() {
                        valueCallback.onReceiveValue(items);
                    }
                });
            }
        });
    }
}
