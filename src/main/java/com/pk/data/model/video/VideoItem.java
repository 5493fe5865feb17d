/*
 * Holds one video of a post as four strings and carries it as a Parcelable.
 */
package com.pk.data.model.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of a post: its player type, the embed (content), the video code and the player id.
 */
public class VideoItem implements Parcelable {

    /**
     * Nothing here checks or parses these strings; any of them may be null after Gson or a parcel.
     */
    public String type;
    public String content;
    public String code;
    public String pid;

    public VideoItem() { }

    /**
     * Reads type, content, code and pid in the order writeToParcel writes them; changing one side
     * and not the other shifts every later field.
     */
    protected VideoItem(Parcel in) {
        type = in.readString();
        content = in.readString();
        code = in.readString();
        pid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(code);
        dest.writeString(pid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };
}
