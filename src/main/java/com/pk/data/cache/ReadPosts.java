package com.pk.data.cache;

import com.pk.data.cache.table.ReadTable;

/**
 * Static front for ReadTable: which posts the user has opened.
 */
public class ReadPosts {

    public static void add(String postID) {
        ReadTable.get().insert(postID);
    }

    public static boolean contains(String postID) {
        return ReadTable.get().contains(postID);
    }
}
