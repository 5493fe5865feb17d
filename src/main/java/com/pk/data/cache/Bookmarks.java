/*
 * Keeps bookmarked post IDs in BookmarksTable and notifies at most one listener of changes. add
 * and remove write the table first. Then, if a listener registered through the two-argument get is
 * still reachable, they pass it the full bookmarked list re-read from the table. The ValueCallback
 * overloads read that list on the background executor and deliver it on the UI executor.
 */
package com.pk.data.cache;

import android.webkit.ValueCallback;

import com.papyrus.util.BackgroundExecutor;
import com.papyrus.util.UIExecutor;
import com.pk.data.cache.table.BookmarksTable;
import com.pk.data.model.Post;

import java.lang.ref.WeakReference;
import java.util.List;

public class Bookmarks {
    public interface Callback {
        void onBookmarkAdded(List<Post> postList);
        void onBookmarkRemoved(List<Post> postList);
    }
    /* bookmark callback */
    private static WeakReference<Callback> cBackRef = new WeakReference<>(null);

    private static Callback getRegisteredCallback(){
        return cBackRef.get();
    }

    public static boolean contains(String postID) {
        return BookmarksTable.get().query(postID) != null;
    }

    public static void add(String postID) {
        BookmarksTable.get().insert(postID);
        if(getRegisteredCallback() != null){
            // The list is re-read and the listener invoked synchronously on whatever thread called
            // add.
            getRegisteredCallback().onBookmarkAdded(get());
        }
    }

    public static void remove(String postID) {
        BookmarksTable.get().delete(postID);
        if(getRegisteredCallback() != null){
            getRegisteredCallback().onBookmarkRemoved(get());
        }
    }

    public static List<Post> get() {
        return BookmarksTable.get().getBookmarkedPosts();
    }


    /**
     * The table is read off the UI thread; the callback always runs on the UI executor, even when
     * the list is empty.
     */
    public static void get(final ValueCallback<List<Post>> valueCallback) {

        BackgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                final List<Post> posts = Bookmarks.get();
                UIExecutor.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        valueCallback.onReceiveValue(posts);
                    }
                });
            }
        });
    }

    /**
     * Registers the listener before the read starts, so changes made while it runs are already
     * reported to it.
     */
    public static void get(final ValueCallback<List<Post>> valueCallback, Callback callback) {
        cBackRef = new WeakReference<>(callback);
        BackgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                final List<Post> posts = Bookmarks.get();
                UIExecutor.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        valueCallback.onReceiveValue(posts);
                    }
                });
            }
        });
    }
}
