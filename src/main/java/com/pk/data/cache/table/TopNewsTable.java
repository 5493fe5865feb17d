/*
 * Keeps a separate TOP_NEWS table of posts with the same columns and field mapping as the POST
 * table, while sharing the category, content and video tables that PostTable uses. Those child
 * rows are keyed only by post id, so a post present in both tables has one set of child rows, and
 * create in either table returns the same categories, content and videos. queryPosts reads every
 * row back through create. clear first reads all posts so it still knows their image keys, then
 * empties the table and removes those images from the disk cache.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.pk.App;
import com.pk.data.cache.TribDiskCache;
import com.pk.data.cache.generic.CacheTable;
import com.pk.data.model.AdTargeting;
import com.pk.data.model.Category;
import com.pk.data.model.DfpAd;
import com.pk.data.model.Post;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class TopNewsTable extends CacheTable<Post> {

    /**
     * A soft reference lets the collector drop the shared instance; get then makes a new one.
     */
    private static SoftReference<TopNewsTable> instance = new SoftReference( null );

    public static TopNewsTable get(){
        TopNewsTable result = instance.get();
        if( result == null ){
            result = new TopNewsTable();
            instance = new SoftReference<TopNewsTable>( result );
        }
        return result;
    }

    @Override
    public String tableName() {
        return "TOP_NEWS";
    }

    @Override
    public String[] columnDeclaration() {
        // Uses the same column list as POST, so one field mapping fits rows of both tables.
        return new String[]{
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
                "AD_TARGETING_PARAMS TEXT"
        };
    }

    @Override
    public void insert(final Post obj) {
        // After the base insert, each category is stored and linked through PostCategoryTable, and
        // content and videos go to the child tables shared with PostTable. obj.category must be
        // non-null for the for-each.
        super.insert(obj);
        for(Category c : obj.category){
            CategoryTable.get().insert(c);
            PostCategoryTable.get().insert(obj, c);
            for(Category cc : obj.category){
                PostCategoryTable.get().insert(obj, cc);
            }
        }
        PostContentTable.get().insert(obj, obj.content);
        PostVideoTable.get().insert(obj, obj.videos);
    }

    @Override
    public void values(final Post obj, final ContentValues values) {
        // obj.ad and obj.ad.targeting must be non-null here, or the ad lines throw.
        values.put("ID", obj.id);
        values.put("TITLE", obj.title);
        values.put("AUTHOR", obj.author);
        values.put("URL", obj.url);
        values.put("SLUG", obj.slug());
        values.put("SHORT_URL", obj.shortURL);
        values.put("CREATED", obj.createdDateGMT);
        values.put("MODIFIED", obj.modifiedDateGMT);
        values.put("THUMB", obj.thumbnail);
        values.put("IMAGE_URL", obj.imageUrl);

        values.put("AD_SITE", obj.ad.siteName);
        values.put("AD_ZONE", obj.ad.zone);
        values.put("AD_TARGETING_SITE", obj.ad.targeting.site);
        values.put("AD_TARGETING_CONTENT_ID", obj.ad.targeting.contentId);
        values.put("AD_TARGETING_PID", obj.ad.targeting.pid);
        values.put("AD_TARGETING_PLATFORM", obj.ad.targeting.platform);
        values.put("AD_TARGETING_KEY", obj.ad.targeting.userKey);
        values.put("AD_TARGETING_PARAMS", obj.ad.targeting.custParams);
    }

    @Override
    public Post create(final ContentValues values) {
        Post obj = new Post();
        obj.id = values.getAsString("ID");
        obj.title = values.getAsString("TITLE");
        obj.author = values.getAsString("AUTHOR");
        obj.url = values.getAsString("URL");
        obj.slug= values.getAsString("SLUG");
        obj.shortURL = values.getAsString("SHORT_URL");
        obj.createdDateGMT = values.getAsString("CREATED");
        obj.modifiedDateGMT = values.getAsString("MODIFIED");
        obj.thumbnail = values.getAsString("THUMB");
        obj.imageUrl = values.getAsString("IMAGE_URL");

        // New ad objects are always built, so any post read back has a non-null ad and targeting
        // even when the ad columns are empty.
        obj.ad = new DfpAd();
        obj.ad.siteName = values.getAsString("AD_SITE");
        obj.ad.zone = values.getAsString("AD_ZONE");
        obj.ad.targeting = new AdTargeting();
        obj.ad.targeting.site = values.getAsString("AD_TARGETING_SITE");
        obj.ad.targeting.contentId = values.getAsString("AD_TARGETING_CONTENT_ID");
        obj.ad.targeting.pid = values.getAsString("AD_TARGETING_PID");
        obj.ad.targeting.platform = values.getAsString("AD_TARGETING_PLATFORM");
        obj.ad.targeting.userKey = values.getAsString("AD_TARGETING_KEY");
        obj.ad.targeting.custParams = values.getAsString("AD_TARGETING_PARAMS");

        // Child rows are loaded by post id from the same tables PostTable fills, so both tables
        // see one set of children per id.
        obj.category = PostCategoryTable.get().queryCategoriesForPost(obj.id);
        obj.content = PostContentTable.get().queryByParentID(obj.id);
        obj.videos = PostVideoTable.get().queryByParentID(obj.id);

        return obj;
    }

    public List<Post> queryPosts() {
        // Reads all rows with no filter. An empty table gives an empty list, because moveToFirst
        // returns false and the loop is skipped.
        Cursor c = cache().queryAll(tableName());

        List<Post> obj = new ArrayList<Post>();
        if (c.moveToFirst()) {
            do {
                obj.add(create(c));
                c.moveToNext();
            } while (!c.isAfterLast());
        }
        c.close();

        return obj;
    }

    public void clear(){
        // Posts are read before the delete, since afterwards their image keys could no longer be
        // looked up.
        List<Post> all = queryPosts();
        // Passing no where clause deletes every row of TOP_NEWS.
        cache().delete(tableName(), null);
        for(Post post : all){
            TribDiskCache diskCache = new TribDiskCache(App.get());
            // Each post's image keys are removed from the disk cache, so the cached files of all
            // cleared posts are removed.
            for(String imageKey : post.images()){
                diskCache.remove(imageKey);
            }
        }
    }
}
