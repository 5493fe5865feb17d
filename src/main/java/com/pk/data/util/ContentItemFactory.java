/*
 * Picks the ContentItem subclass from the type, then fills it. From JSON, a plain Gson parses into
 * that subclass; from a ContentValues row, the columns are copied by hand.
 */
package com.pk.data.util;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.pk.data.model.content.ContentItem;
import com.pk.data.model.content.TwitterContentItem;

import java.lang.reflect.Type;

/**
 * Builds the ContentItem subclass that an item's type stands for, from the server's JSON or from a
 * cached row.
 */
public class ContentItemFactory implements JsonDeserializer<ContentItem> {

    /**
     * No adapter is registered on this Gson, so parsing into a ContentItem class here never calls
     * this deserializer again.
     */
    private static final Gson plain = new Gson();

    @Override
    public ContentItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        JsonElement type = object.get("type");
        // A missing or JSON-null type gives forType null, which yields a plain ContentItem. The
        // instance is used only for its class: type "twitter" makes Gson fill a
        // TwitterContentItem, tweet_id included.
        ContentItem item = ContentItem.forType(type == null || type.isJsonNull() ? null : type.getAsString());
        return plain.fromJson(json, item.getClass());
    }

    public static ContentItem createFromValues(ContentValues values) {
        ContentItem item = ContentItem.forType(values.getAsString("TYPE"));
        item.content = values.getAsString("CONTENT");
        item.url = values.getAsString("URL");
        if (item instanceof TwitterContentItem) {
            ((TwitterContentItem) item).tweetID = values.getAsString("TWEET_ID");
        }
        return item;
    }
}
