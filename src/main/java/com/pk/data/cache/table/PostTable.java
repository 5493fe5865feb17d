/*
 * Maps Post objects to the POST table of the on-disk cache and keeps related rows in other tables
 * in step with it. insert writes the post row through values, then the category, content and video
 * rows that hang off the post id. create reverses values and reloads those child rows by the same
 * id. The query methods run SQL, walk the cursor and rebuild each row with create. delete removes
 * the post row, its child rows and the cached image files named by the post, and one instance is
 * shared through get, held only by a soft reference.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.papyrus.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.cache.TribDiskCache;
import com.pk.data.cache.generic.CacheTable;
import com.pk.data.model.AdTargeting;
import com.pk.data.model.Category;
import com.pk.data.model.DfpAd;
import com.pk.data.model.Post;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PostTable extends CacheTable<Post> {

    /**
     * A soft reference lets the garbage collector drop the shared instance under memory pressure,
     * after which get builds a new one.
     */
    private static SoftReference<PostTable> instance = new SoftReference( null );

    /**
     * Returns the held instance if it is still reachable; otherwise it creates one and stores a
     * fresh soft reference to it.
     */
    public static PostTable get(){
        PostTable result = instance.get();
        if( result == null ){
            result = new PostTable();
            instance = new SoftReference<PostTable>( result );
        }
        return result;
    }

    @Override
    public String tableName() {
        return "POST";
    }

    @Override
    public String[] columnDeclaration() {
        // Column names must match the keys that values puts and create reads. ID is the primary
        // key, so a second row with the same post id conflicts.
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
        // The base insert writes the columns filled by values. The loop below needs obj.category
        // to be non-null, since a for-each over null throws NullPointerException.
        super.insert(obj);
        // Each category is stored in its own table and linked to the post by a row in
        // PostCategoryTable, which create later reads back through queryCategoriesForPost.
        for(Category c : obj.category){
            CategoryTable.get().insert(c);
            PostCategoryTable.get().insert(obj, c);
        }
        PostContentTable.get().insert(obj, obj.content);
        PostVideoTable.get().insert(obj, obj.videos);
    }

    @Override
    public void values(final Post obj, final ContentValues values) {
        // obj.ad and obj.ad.targeting must both be non-null or the ad lines below throw. Posts
        // built by create always have both.
        values.put("ID", obj.id);
        values.put("TITLE", obj.title);
        values.put("AUTHOR", obj.author);
        values.put("URL", obj.url);
        // SLUG is taken from slug() rather than from the field, while create writes the stored
        // value straight into the slug field.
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

        // Fresh DfpAd and AdTargeting objects are always created, even when every ad column is
        // null. A post read back can therefore be passed to values again without failing on the ad
        // lines.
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

        // Child rows are found by the post id, the same key the child tables store as parent, so
        // they can only be read once ID is set.
        obj.category = PostCategoryTable.get().queryCategoriesForPost(obj.id);
        obj.content = PostContentTable.get().queryByParentID(obj.id);
        obj.videos = PostVideoTable.get().queryByParentID(obj.id);

        return obj;
    }

    public List<Post> queryPosts(final String query, final String[] args) {
        // The query string goes to cache().query unchanged, so the caller supplies the complete
        // query and the values for its ? placeholders.
        Cursor c = cache().query(query, args);

        List<Post> obj = new ArrayList<Post>();
        // moveToFirst is false for an empty result, which gives an empty list. Otherwise the
        // do-while adds one post per row until the cursor passes the last row, and the cursor is
        // closed in both cases.
        if (c.moveToFirst()) {
            do {
                obj.add(create(c));
                c.moveToNext();
            } while (!c.isAfterLast());
        }
        c.close();

        return obj;
    }

    public List<Post> queryPostsCreatedBefore(Calendar c) {
        // CREATED is TEXT, so CREATED<? compares strings. Posts come out as older only when the
        // stored dates and this cutoff share one pattern that sorts like time, for example year
        // before month before day. Locale.US keeps the formatted cutoff independent of the device
        // language.
        Cursor cursor = cache().query(tableName(),
                "CREATED<?",
                new SimpleDateFormat(Res.string(R.string.format_date_in), Locale.US).format(c.getTime()));

        List<Post> obj = new ArrayList<Post>();
        if (cursor.moveToFirst()) {
            do {
                obj.add(create(cursor));
                cursor.moveToNext();
            } while (!cursor.isAfterLast());
        }
        cursor.close();

        return obj;
    }

    public void delete(final Post post) {
        // The row is deleted first, but the child rows and images below are found from the Post
        // passed in, so it should carry its categories and images as loaded by create.
        cache().delete(tableName(), "ID=?", post.id);
        for(Category c : post.category){
            CategoryTable.get().insert(c);
            PostCategoryTable.get().deleteForPost(post.id);
        }
        PostContentTable.get().deleteForPost(post.id);
        PostVideoTable.get().deleteForPost(post.id);
        TribDiskCache diskCache = new TribDiskCache(App.get());
        // Each key from post.images() names one cached image file, and the file is removed from
        // the disk cache along with the post.
        for(String imageKey : post.images()){
            diskCache.remove(imageKey);
        }
    }
}
