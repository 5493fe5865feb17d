/*
 * Builds VideoItem objects from two sources. Server JSON arrives through Gson, which calls
 * deserialize. A cached ContentValues row goes through createFromValues. The two paths share no
 * state.
 */
package com.pk.data.util;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.pk.data.model.video.VideoItem;

import java.lang.reflect.Type;

/**
 * Builds VideoItems from the server's JSON or from a cached row.
 */
public class VideoItemFactory implements JsonDeserializer<VideoItem> {

    /**
     * A Gson with nothing registered, so it maps the element field by field by default rules. It
     * does not go through any adapter that the calling Gson holds, including this one.
     */
    private static final Gson plain = new Gson();

    @Override
    public VideoItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return plain.fromJson(json, VideoItem.class);
    }

    public static VideoItem createFromValues(ContentValues values) {
        VideoItem item = new VideoItem();
        // ContentValues.getAsString gives null for an absent key, so a missing column leaves its
        // field null.
        item.type = values.getAsString("TYPE");
        item.content = values.getAsString("CONTENT");
        item.code = values.getAsString("CODE");
        item.pid = values.getAsString("PID");
        return item;
    }
}
