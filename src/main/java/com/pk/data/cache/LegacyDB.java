/*
 * Reads the older database named CACHE and carries its content into the current cache. It opens
 * that file at version 25 with empty onCreate and onUpgrade, so it works only with tables already
 * present there. migratePosts rebuilds each POST row as a Post, stores it if it was created within
 * eight days, and reapplies its bookmark and read flags. migrateTags copies BLIMPY rows into
 * PushTagsTable, and getLegacySlugs returns slugs from MY_FEED_TABLE. Each reader catches every
 * exception, so a missing table yields no output instead of a crash.
 */
package com.pk.data.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.papyrus.util.PapyrusUtil;
import com.pk.App;
import com.pk.data.cache.table.PushTagsTable;
import com.pk.data.model.AdTargeting;
import com.pk.data.model.Category;
import com.pk.data.model.DfpAd;
import com.pk.data.model.Post;
import com.pk.data.model.UATag;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LegacyDB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "CACHE";

    /**
     * If the file does not exist, opening creates an empty database and onCreate adds no tables,
     * so the queries below throw and their catch blocks return nothing.
     */
    private static final int DATABASE_VERSION = 25;

    private static LegacyDB cache;

    public static LegacyDB get() {
        if (cache == null) {
            cache = new LegacyDB();
        }

        return cache;
    }

    private SQLiteDatabase db;

    /**
     * The CACHE file is created or opened as soon as the instance is built.
     */
    public LegacyDB() {
        super(App.get(), DATABASE_NAME, null, DATABASE_VERSION);
        db = getWritableDatabase();
    }

    @Override public void onCreate(SQLiteDatabase db) {
    }

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void migratePost(ContentValues values) {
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

        String categories = values.getAsString("CATEGORY");
        post.category = new ArrayList<>();
        // Example: "a::b" splits into "a" and "b", and any single colons left in a piece are then
        // removed, so ":a:" becomes "a". Each slug is looked up in the old CATEGORY table, and
        // slugs with no match are dropped.
        String[] cats = categories.split("::");
        for (String cat : cats) {
            String slug = cat.replaceAll(":", "");
            Category category = categoryBySlug(slug);

            if (category != null) {
                post.category.add(category);
            }
        }

        // getAsInteger returns null for a missing or null column, so unboxing here throws and ends
        // the loop through the catch in migratePosts.
        boolean bookmarked = values.getAsInteger("BOOKMARK") == 1;
        boolean read = values.getAsInteger("READ") == 1;

        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.DAY_OF_YEAR, -8);
        // Only posts created in the last eight days are stored, the same age at which
        // Cache.cleanup prunes; bookmark and read flags are applied whatever the post's age.
        if (post.createdDate().compareTo(minDate.getTime()) > 0) {
            DB.save(post);
        }

        if (bookmarked) {
            Bookmarks.add(post.id);
        }

        if (read) {
            ReadPosts.add(post.id);
        }
    }

    private Category createCategory(ContentValues values) {
        Category category = new Category();
        category.name = values.getAsString("NAME");
        category.slug = values.getAsString("SLUG");

        return category;
    }

    public void migratePosts() {
        Cursor c = null;
        try {
            c = db.query("POST", null, null, null, null, null, null);
            // One ContentValues is reused across rows; cursorRowToContentValues puts each column
            // of the current row, overwriting the previous row's values.
            ContentValues values = new ContentValues();

            if (c.moveToFirst()) {
                do {
                    DatabaseUtils.cursorRowToContentValues(c, values);
                    // An exception on any row leaves the loop: rows before it stay migrated and
                    // rows after it are not.
                    migratePost(values);
                    // Advancing before the isAfterLast check visits each row once and stops after
                    // the last.
                    c.moveToNext();
                } while (!c.isAfterLast());
            }

        } catch (Exception e) {

        } finally {
            PapyrusUtil.close(c);
        }
    }

    public Category categoryBySlug(String slug) {
        Category category = null;
        Cursor c = null;
        try {
            // Distinct query on CATEGORY by slug; only the first matching row is used.
            c = db.query(true, "CATEGORY", null, "SLUG = ?", new String[]{slug}, null, null, null, null);

            if (c.moveToFirst()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, values);
                category = createCategory(values);
            }
            c.close();
        } catch (Exception e) {
            // Any query error is reported as no category, which migratePost treats like an unknown
            // slug.
            return null;
        } finally {
            PapyrusUtil.close(c);
        }

        return category;
    }

    public void migrateTags() {
        Cursor c = null;
        try {
            c = db.query("BLIMPY", null, null, null, null, null, null);
            ContentValues values = new ContentValues();

            if (c.moveToFirst()) {
                do {
                    DatabaseUtils.cursorRowToContentValues(c, values);
                    UATag tag = new UATag();
                    tag.tag = values.getAsString("TAG");
                    tag.title = values.getAsString("TITLE");
                    // Only a REGISTERED value of 1 counts as registered.
                    tag.registered = values.getAsInteger("REGISTERED") == 1;
                    PushTagsTable.get().insert(tag);
                    c.moveToNext();
                } while (!c.isAfterLast());
            }

        } catch (Exception e) {

        } finally {
            PapyrusUtil.close(c);
        }
    }

    public List<String> getLegacySlugs() {
        List<String> slugs = new ArrayList<>();
        Cursor c = null;
        try {
            // REGISTERED is compared with the text "true", the result of Boolean.toString(true).
            c = db.query("MY_FEED_TABLE", null, "REGISTERED=?", new String[]{Boolean.toString(true)}, null, null, null);
            ContentValues values = new ContentValues();

            if (c.moveToFirst()) {
                do {
                    DatabaseUtils.cursorRowToContentValues(c, values);
                    slugs.add(values.getAsString("SLUG"));
                    c.moveToNext();
                } while (!c.isAfterLast());
            }

        } catch (Exception e) {

        } finally {
            PapyrusUtil.close(c);
        }

        // On an error, returns the slugs gathered before it, which may be none.
        return slugs;
    }
}
