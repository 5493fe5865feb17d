/*
 * Stores a post's content items as rows keyed by post ID and position. The composite primary key
 * on PARENT and INX keeps one row per position. childValues() writes neither PARENT nor INX, so
 * those columns come from the CollectionTable base. This class maps each item's type, text and
 * URL, adds the tweet ID for Twitter items, and rebuilds items through ContentItemFactory.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;

import com.pk.data.cache.generic.CollectionTable;
import com.pk.data.model.Post;
import com.pk.data.model.content.ContentItem;
import com.pk.data.model.content.TwitterContentItem;
import com.pk.data.util.ContentItemFactory;

import java.lang.ref.SoftReference;

public class PostContentTable extends CollectionTable<Post, ContentItem> {

    private static SoftReference<PostContentTable> instance = new SoftReference<>(null);

    public static PostContentTable get() {
        PostContentTable table = instance.get();
        if (table == null) {
            table = new PostContentTable();
            instance = new SoftReference<>(table);
        }
        return table;
    }

    @Override
    public String[] columnDeclaration() {
        return new String[] {
                "PARENT INTEGER",
                "INX INTEGER",
                "TYPE TEXT",
                "CONTENT TEXT",
                "URL TEXT",
                "TWEET_ID",
                "primary key(PARENT, INX)"
        };
    }

    @Override
    public void childValues(ContentItem contentItem, ContentValues values) {
        values.put("TYPE", contentItem.type);
        values.put("CONTENT", contentItem.content);
        values.put("URL", contentItem.url);
        // Only Twitter items set TWEET_ID; for other items the column is left out of the values.
        if (contentItem instanceof TwitterContentItem) {
            values.put("TWEET_ID", ((TwitterContentItem) contentItem).tweetID);
        }
    }

    @Override
    public String parentKey(Post object) {
        return object.id;
    }

    @Override
    public String tableName() {
        return "POST_CONTENT";
    }

    @Override
    public ContentItem createItem(ContentValues values) {
        // Rebuilding is passed to ContentItemFactory, which gets every stored column, TYPE and
        // TWEET_ID included.
        return ContentItemFactory.createFromValues(values);
    }

    public void deleteForPost(String postID) {
        // Removes all content rows for the post, which lets a post's content be replaced by
        // deleting and then inserting again.
        cache().delete(tableName(), "PARENT=?", postID);
    }
}
