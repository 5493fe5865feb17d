/*
 * Adds the tweet id to ContentItem's parcel, after the base fields. It is read back after them
 * once CREATOR has chosen this class, and Gson fills it from tweet_id.
 */
package com.pk.data.model.content;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * An embedded tweet: its id, and its text as content.
 */
public class TwitterContentItem extends ContentItem {

    @SerializedName("tweet_id") public String tweetID;

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        tweetID = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(tweetID);
    }
}
