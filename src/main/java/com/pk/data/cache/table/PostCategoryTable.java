/*
 * Links posts to categories in a join table whose name is built from PostTable's and
 * CategoryTable's names. Each row holds the post ID as PARENT and the category slug as CHILD. Rows
 * are written through the RelationTable base using values(). Categories are read back by joining
 * this table with CategoryTable on slug, not by mapping relation rows.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.pk.data.cache.generic.Relation;
import com.pk.data.cache.generic.RelationTable;
import com.pk.data.model.Category;
import com.pk.data.model.Post;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class PostCategoryTable extends RelationTable<Post, Category> {

    private static SoftReference<PostCategoryTable> instance = new SoftReference<>(null);

    public static PostCategoryTable get() {
        PostCategoryTable table = instance.get();
        if (table == null) {
            table = new PostCategoryTable();
            instance = new SoftReference<>(table);
        }
        return table;
    }

    @Override
    public String tableName() {
        // Built on every call from the other two tables' names, so this table's name changes with
        // either of them.
        return String.format("%s_%s", PostTable.get().tableName(), CategoryTable.get().tableName());
    }

    @Override
    public Relation<Post, Category> create(ContentValues values) {
        return null;
    }

    @Override
    public String parentKeyType() {
        return "INTEGER";
    }

    @Override
    public String childKeyType() {
        return "TEXT";
    }

    @Override
    public void values(Post parent, Category child, ContentValues values) {
        values.put("PARENT", parent.id);
        // The child key is the category slug, not an ID, and queryCategoriesForPost() joins on it.
        values.put("CHILD", child.slug);
    }

    public List<Category> queryCategoriesForPost(String postID) {
        // Only the post ID is bound as an argument. The table names come from code and are
        // formatted into the SQL.
        final Cursor cursor = cache().query(
                String.format("%s, %s", tableName(), CategoryTable.get().tableName()),
                String.format(
                        "%s.PARENT = ? AND %s.CHILD = %s.SLUG",
                        tableName(),
                        tableName(),
                        CategoryTable.get().tableName()
                        ),
                postID
        );
        List<Category> categories = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                // Each joined row is mapped by CategoryTable's create(Cursor); a post with no
                // links yields an empty list.
                categories.add(CategoryTable.get().create(cursor));
                cursor.moveToNext();
            } while (!cursor.isAfterLast());
        }
        cursor.close();
        return categories;
    }

    public void deleteForPost(String postID) {
        // Removes every link row for the post but leaves the category rows themselves.
        cache().delete(tableName(), "PARENT=?", postID);
    }
}
