/*
 * Caches breaking-news posts in their own table. The scalar fields of a Post and of its nested ad
 * and ad-targeting objects map to flat columns. List fields are kept elsewhere: insert() writes
 * categories through CategoryTable and PostCategoryTable, content items through PostContentTable
 * and videos through PostVideoTable. create() reads these back from the same tables by post ID, so
 * reading one post runs three further queries.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.pk.data.cache.generic.CacheTable;
import com.pk.data.model.AdTargeting;
import com.pk.data.model.Category;
import com.pk.data.model.DfpAd;
import com.pk.data.model.Post;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class BreakingNewsTable extends CacheTable<Post>{

    private static SoftReference<BreakingNewsTable> instance = new SoftReference<>(null);

    public static BreakingNewsTable get() {
        BreakingNewsTable table = instance.get();
        if (table == null) {
            table = new BreakingNewsTable();
            instance = new SoftReference<>(table);
        }
        return table;
    }

    @Override
    public String tableName() { return "BREAKING_NEWS"; }

    @Override
    public String[] columnDeclaration() {
        return new String[] {
                "ID TEXT PRIMARY KEY",
                "TITLE TEXT",
                "AUTHOR TEXT",
                "URL TEXT",
                "SLUG TEXT",
                "SHORT_URL TEXT",
                "CREATED TEXT",
                "MODIFIED TEXT",
                "CATEGORY TEXT",
                "THUMB TEXT",
                "IMAGE_URL TEXT",
                "BOOKMARK INTEGER",
                "READ INTEGER",
                "TOP TEXT",
                "CACHED INTEGER",
                "EXTERNAL INTEGER",
                "AD_SITE TEXT",
                "AD_ZONE TEXT",
                "AD_TARGETING_SITE TEXT",
                "AD_TARGETING_CONTENT_ID TEXT",
                "AD_TARGETING_PID TEXT",
                "AD_TARGETING_PLATFORM TEXT",
                "AD_TARGETING_KEY TEXT",
                "AD_TARGETING_PARAMS TEXT",
        };
    }

    @Override
    public void insert(Post object) {
        // The base insert writes the flat row through values() before the related rows are
        // written.
        super.insert(object);
        // The category list is iterated directly, so it must not be null; an empty list stores no
        // category rows.
        for (Category cat : object.category) {
            CategoryTable.get().insert(cat);
            PostCategoryTable.get().insert(object, cat);
            for (Category child : object.category) {
                PostCategoryTable.get().insert(object, child);
            }
        }
        PostContentTable.get().insert(object, object.content);
        PostVideoTable.get().insert(object, object.videos);
    }

    @Override
    public void values(Post object, ContentValues values) {
        values.put("ID", object.id);
        values.put("TITLE", object.title);
        values.put("AUTHOR", object.author);
        values.put("URL", object.url);
        // Stored from slug(), while create() puts the column straight into the slug field.
        values.put("SLUG", object.slug());
        values.put("SHORT_URL", object.shortURL);
        values.put("CREATED", object.createdDateGMT);
        values.put("MODIFIED", object.modifiedDateGMT);
        values.put("THUMB", object.thumbnail);
        values.put("IMAGE_URL", object.imageUrl);
        // ad and ad.targeting are dereferenced here, so a post being inserted must carry both.
        values.put("AD_SITE", object.ad.siteName);
        values.put("AD_ZONE", object.ad.zone);
        values.put("AD_TARGETING_SITE", object.ad.targeting.site);
        values.put("AD_TARGETING_CONTENT_ID", object.ad.targeting.contentId);
        values.put("AD_TARGETING_PID", object.ad.targeting.pid);
        values.put("AD_TARGETING_PLATFORM", object.ad.targeting.platform);
        values.put("AD_TARGETING_KEY", object.ad.targeting.userKey);
        values.put("AD_TARGETING_PARAMS", object.ad.targeting.custParams);
    }

    @Override
    public Post create(ContentValues values) {
        Post post = new Post();
        post.id = values.getAsString("ID");
        post.title = values.getAsString("TITLE");
        post.author = values.getAsString("AUTHOR");
        post.url = values.getAsString("URL");
        post.slug = values.getAsString("SLUG");
        post.shortURL = values.getAsString("SHORT_URL");
        post.createdDateGMT = values.getAsString("CREATED");
        post.modifiedDateGMT = values.getAsString("MODIFIED");
        post.thumbnail = values.getAsString("THUMB");
        post.imageUrl = values.getAsString("IMAGE_URL");
        // New ad objects are always built, so a post read back never has a null ad even when every
        // ad column is null.
        post.ad = new DfpAd();
        post.ad.siteName = values.getAsString("AD_SITE");
        post.ad.zone = values.getAsString("AD_ZONE");
        post.ad.targeting = new AdTargeting();
        post.ad.targeting.site = values.getAsString("AD_TARGETING_SITE");
        post.ad.targeting.contentId = values.getAsString("AD_TARGETING_CONTENT_ID");
        post.ad.targeting.pid = values.getAsString("AD_TARGETING_PID");
        post.ad.targeting.platform = values.getAsString("AD_TARGETING_PLATFORM");
        post.ad.targeting.userKey = values.getAsString("AD_TARGETING_KEY");
        post.ad.targeting.custParams = values.getAsString("AD_TARGETING_PARAMS");

        // Related lists are looked up by the post ID just read. A post with no linked categories
        // gets an empty list.
        post.category = PostCategoryTable.get().queryCategoriesForPost(post.id);
        post.content = PostContentTable.get().queryByParentID(post.id);
        post.videos = PostVideoTable.get().queryByParentID(post.id);
        return post;
    }

    public List<Post> queryPosts() {
        // Reads every row through create(Cursor). The do-while is entered only after moveToFirst()
        // succeeds, so an empty table returns an empty list.
        Cursor cursor = cache().queryAll(tableName());
        List<Post> posts = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                posts.add(create(cursor));
                cursor.moveToNext();
            } while(!cursor.isAfterLast());
        }
        cursor.close();
        return posts;
    }
}
