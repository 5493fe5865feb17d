/*
 * Owns the app's single SQLite database, whose name comes from the app_name string, and the schema
 * of its tables. Each table object supplies its name and column declarations, and createTable
 * joins them into CREATE TABLE IF NOT EXISTS statements at creation and upgrade. The thin insert,
 * query and delete wrappers all use one writable handle opened in the constructor. cleanup
 * migrates the older CACHE database once, removes old posts that are not bookmarked, and clears
 * the disk cache in the background.
 */
package com.pk.data.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.papyrus.util.BackgroundExecutor;
import com.papyrus.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.cache.generic.CacheTable;
import com.pk.data.cache.table.BookmarksTable;
import com.pk.data.cache.table.CategoryTable;
import com.pk.data.cache.table.ImagesTable;
import com.pk.data.cache.table.KeyValueTable;
import com.pk.data.cache.table.MenuItemChildrenTable;
import com.pk.data.cache.table.MenuTable;
import com.pk.data.cache.table.MyNewsPrefsTable;
import com.pk.data.cache.table.PostCategoryTable;
import com.pk.data.cache.table.PostContentTable;
import com.pk.data.cache.table.PostTable;
import com.pk.data.cache.table.PostVideoTable;
import com.pk.data.cache.table.PushTagsTable;
import com.pk.data.cache.table.ReadTable;
import com.pk.data.cache.table.StationTable;
import com.pk.data.cache.table.TopNewsTable;
import com.pk.data.model.Post;

import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class Cache extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = String.format("%s.db", Res.string(R.string.app_name));

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version on the next open.
     */
    private static final int DATABASE_VERSION = 27;

    private static Cache cache;

    /**
     * synchronized so that concurrent first callers share one helper and one open handle.
     */
    public static synchronized Cache get() {
        if (cache == null) {
            cache = new Cache();
        }

        return cache;
    }

    private SQLiteDatabase db;

    private Cache() {
        super(App.get(), DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here runs onCreate or onUpgrade at once, on whichever thread first calls get.
        db = getWritableDatabase();
    }

    @Override public void onCreate(SQLiteDatabase db) {
        createTable(db, KeyValueTable.get());
        createTable(db, StationTable.get());
        createTable(db, TopNewsTable.get());
        createTable(db, PostTable.get());
        createTable(db, CategoryTable.get());
        createTable(db, PostCategoryTable.get());
        createTable(db, PostContentTable.get());
        createTable(db, PostVideoTable.get());
        createTable(db, MenuTable.get());
        createTable(db, MenuItemChildrenTable.get());
        createTable(db, BookmarksTable.get());
        createTable(db, ReadTable.get());
        createTable(db, PushTagsTable.get());
        createTable(db, MyNewsPrefsTable.get());
        createTable(db, ImagesTable.get());
    }

    /**
     * Below 25 every missing table is created. At 25 only the images table is added. Then, from
     * every older version, the push tags table is dropped and rebuilt, which discards stored tags.
     */
    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 25) {
            // Rerunning onCreate only adds missing tables, since each statement uses IF NOT
            // EXISTS; tables that already exist keep their old columns.
            onCreate(db);
        } else if (oldVersion < 26) {
            createTable(db, ImagesTable.get());
        }
        dropTable(db, PushTagsTable.get());
        createTable(db, PushTagsTable.get());
    }

    public static void cleanup() {
        // Migration runs before pruning so that migrated bookmarks are already in the table when
        // the bookmark list is read below.
        if (Prefs.needsMigration()) {
            LegacyDB.get().migratePosts();
            LegacyDB.get().migrateTags();
            Prefs.migrated();
        }

        List<Post> bookmarks = Bookmarks.get();

        Calendar minDate = Calendar.getInstance();
        // Example: run on the 10th, the cutoff is the 2nd at the current time of day, and posts
        // created before it become candidates for deletion.
        minDate.add(Calendar.DAY_OF_YEAR, -8);
        List<Post> toDelete = PostTable.get().queryPostsCreatedBefore(minDate);

        for (Post post : toDelete) {
            // Relies on Post.equals to match a PostTable post with the same post in the bookmark
            // list.
            if (!bookmarks.contains(post)) {
                PostTable.get().delete(post);
            }
        }

        BackgroundExecutor.get().execute(new Runnable() {
            @Override public void run() {
                // Disk cleanup goes to the background executor, while the database pruning above
                // runs on the calling thread.
                new TribDiskCache(App.get()).cleanup();
            }
        });
    }

    public void deleteDB() {
        App.get().deleteDatabase(DATABASE_NAME);
    }

    private void createTable(SQLiteDatabase db, CacheTable table) {
        String base = "CREATE TABLE IF NOT EXISTS ";
        String params = TextUtils.join(", ", table.columnDeclaration());
        // Example: a table T with declarations "id TEXT PRIMARY KEY" and "v TEXT" gives CREATE
        // TABLE IF NOT EXISTS T ( id TEXT PRIMARY KEY, v TEXT).
        String sql = base.concat(table.tableName()).concat(" ( ").concat(params).concat(")");
        db.execSQL(sql);
    }

    private void dropTable(SQLiteDatabase db, CacheTable table) {
        String base = "DROP TABLE IF EXISTS ";
        String sql = base.concat(table.tableName());
        db.execSQL(sql);
    }

    public void insert(String table, ContentValues values) {
        // CONFLICT_REPLACE removes any row that clashes on a unique or primary key before
        // inserting, so inserting an existing key overwrites that row.
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * args are bound to the string's ? placeholders in order.
     */
    public Cursor query(String query, String[] args) {
        Timber.wtf("RAW QUERY %s", query);
        return db.rawQuery(query, args);
    }

    /**
     * Selects all columns; whereArgs bind in order to the ? marks in whereClause, and a null
     * whereClause returns every row.
     */
    public Cursor query(String table, String whereClause, String... whereArgs) {
        return db.query(table, null, whereClause, whereArgs, null, null, null);
    }

    public Cursor queryOrdered(String table, String orderBy, String whereClause, String... whereArgs) {
        return db.query(table, null, whereClause, whereArgs, null, null, orderBy);
    }

    public Cursor queryAllOrdered(String table, String orderBy) {
        return db.query(table, null, null, null, null, null, orderBy);
    }

    public void delete(String table, String whereClause, String... whereArgs) {
        db.delete(table, whereClause, whereArgs);
    }

    public Cursor queryAll(String table) {
        return db.query(table, null, null, null, null, null, null);
    }
}
