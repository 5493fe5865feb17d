/*
 * A static front end that writes models to the cache tables and reads them back. saveTopNews
 * records a post in TopNewsTable and also passes it to save, so each top-news post also gets a
 * PostTable row. posts turns a ParamsBuilder into a SQL selection and its arguments for PostTable.
 */
package com.pk.data.cache;

import com.pk.data.cache.table.MenuTable;
import com.pk.data.cache.table.PostTable;
import com.pk.data.cache.table.StationTable;
import com.pk.data.cache.table.TopNewsTable;
import com.pk.data.model.Menu;
import com.pk.data.model.Post;
import com.pk.data.model.Station;
import com.pk.data.util.ParamsBuilder;

import java.util.List;

public class DB {

    public static void save(Station station) {
        StationTable.get().insert(station);
    }

    public static void save(Menu menu) {
        // The menu and its item list are passed separately to MenuTable.insert.
        MenuTable.get().insert(menu, menu.items);
    }

    public static void save(Post post) {
        PostTable.get().insert(post);
    }

    /**
     * Saves one post at a time with no enclosing transaction; an empty list writes nothing.
     */
    public static void save(List<Post> posts) {
        for (Post post : posts) {
            save(post);
        }
    }

    public static void saveTopNews(Post post) {
        TopNewsTable.get().insert(post);
        save(post);
    }

    public static void saveTopNews(List<Post> posts) {
        for (Post post : posts) {
            saveTopNews(post);
        }
    }

    public static Station station() {
        return StationTable.get().query();
    }

    public static Menu menu(String name) {
        return MenuTable.get().query(name);
    }

    public static List<Post> posts(ParamsBuilder params) {
        return PostTable.get().queryPosts(params.buildDBQuery(), params.dbQueryArgs());
    }

    public static List<Post> topNews() {
        return TopNewsTable.get().queryPosts();
    }
}
