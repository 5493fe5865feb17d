/*
 * Stores the videos of a post as rows of POST_VIDEO, keyed by the post id and an index. The post
 * tables call the inherited insert and queryByParentID on it. The overrides here give the post id,
 * the video's own columns and the rebuilding of a VideoItem from a row, and deleteForPost drops
 * all videos of one post.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;

import com.pk.data.cache.generic.CollectionTable;
import com.pk.data.model.Post;
import com.pk.data.model.video.VideoItem;
import com.pk.data.util.VideoItemFactory;

import java.lang.ref.SoftReference;

public class PostVideoTable extends CollectionTable<Post, VideoItem> {

    private static SoftReference<PostVideoTable> instance = new SoftReference( null );

    public static PostVideoTable get() {
        PostVideoTable result = instance.get();
        if (result == null) {
            result = new PostVideoTable();
            instance = new SoftReference<PostVideoTable>(result);
        }
        return result;
    }

    @Override
    public String[] columnDeclaration() {
        // The composite key allows one row per PARENT and INX pair, so a post can hold many videos
        // but only one at each index.
        return new String[]{
                "PARENT INTEGER",
                "INX INTEGER",
                "TYPE TEXT",
                "CONTENT TEXT",
                "CODE TEXT",
                "PID TEXT",
                "primary key(PARENT, INX)"
        };
    }

    @Override
    public void childValues(VideoItem video, ContentValues values) {
        // Only the video's own fields are put here; PARENT and INX are not set in this method.
        values.put("TYPE", video.type);
        values.put("CONTENT", video.content);
        values.put("CODE", video.code);
        values.put("PID", video.pid);
    }

    @Override
    public String parentKey(Post parent) {
        return parent.id;
    }

    @Override
    public String tableName() {
        return "POST_VIDEO";
    }

    @Override
    public VideoItem createItem(ContentValues obj) {
        // Rebuilding is handed to VideoItemFactory, which receives the whole row.
        return VideoItemFactory.createFromValues(obj);
    }

    /**
     * Removes every video row of the post in one statement; PostTable.delete calls this.
     */
    public void deleteForPost(final String postID){
        cache().delete(tableName(), "PARENT=?", postID);
    }

}
