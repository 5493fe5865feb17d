/*
 * Stores bookmarked post IDs, one row per ID, in a single-column table keyed by ID.
 * getBookmarkedPosts() joins this table with PostTable on ID, so a bookmark whose post is not in
 * PostTable yields no post. The one instance is held through a SoftReference and is rebuilt after
 * the garbage collector clears it.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.pk.data.cache.generic.CacheTable;
import com.pk.data.model.Post;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class BookmarksTable extends CacheTable<String> {

    private static SoftReference<BookmarksTable> instance = new SoftReference<>(null);

    /**
     * Not synchronized. After the reference is cleared, concurrent callers can get different
     * instances, but the class keeps no fields, so they behave the same.
     */
    public static BookmarksTable get() {
        BookmarksTable table = instance.get();
        if (table == null) {
            table = new BookmarksTable();
            instance = new SoftReference<>(table);
        }
        return table;
    }

    @Override
    public String tableName() { return "Bookmarks"; }

    @Override
    public String[] columnDeclaration() {
        return new String[] {
                "ID TEXT PRIMARY KEY"
        };
    }

    @Override
    public void values(String s, ContentValues values) {
        values.put("ID", s);
    }

    @Override
    public String create(ContentValues values) {
        return values.getAsString("ID");
    }

    public List<Post> getBookmarkedPosts() {
        final Cursor cursor = cache().query(
                String.format("%s, %s", PostTable.get().tableName(), tableName()),
                String.format("%s.%s = %s.%s", PostTable.get().tableName(), "ID", tableName(), "ID")
        );
        List<Post> posts = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                // Each joined row is turned into a Post by PostTable's create(Cursor).
                posts.add(PostTable.get().create(cursor));
                cursor.moveToNext();
            } while (!cursor.isAfterLast());
        }
        cursor.close();
        return posts;
    }

    public void delete(String postID) {
        cache().delete(tableName(), "ID=?", postID);
    }

    public String query(String postID) {
        final Cursor cursor = cache().query(
                tableName(),
                "ID=?",
                postID
        );
        // Stays null when no row matches, so a null result means the post is not bookmarked.
        String bookmark = null;
        if (cursor.moveToFirst()) {
            bookmark = create(cursor);
        }
        cursor.close();
        return bookmark;
    }
}
