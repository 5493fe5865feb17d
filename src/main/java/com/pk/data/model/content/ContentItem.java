package com.pk.data.model.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One block of a native article. The type names the kind of block, and a parcel brings back the
 * subclass that the type stands for.
 */
public class ContentItem implements Parcelable {

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_GALLERY = "gallery";
    public static final String TYPE_TWITTER = "twitter";

    public String type;
    public String content;
    public String url;

    public ContentItem() { }

    /**
     * Reads what follows the type, which CREATOR has already read.
     */
    protected void readFromParcel(Parcel in) {
        content = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The class for a type; unknown types are plain items.
     */
    public static ContentItem forType(String type) {
        ContentItem item;
        if (TYPE_IMAGE.equals(type)) {
            item = new ImageContentItem();
        } else if (TYPE_GALLERY.equals(type)) {
            item = new GalleryContentItem();
        } else if (TYPE_TWITTER.equals(type)) {
            item = new TwitterContentItem();
        } else {
            item = new ContentItem();
        }
        item.type = type;
        return item;
    }

    public static final Creator<ContentItem> CREATOR = new Creator<ContentItem>() {
        @Override
        public ContentItem createFromParcel(Parcel in) {
            ContentItem item = forType(in.readString());
            item.readFromParcel(in);
            return item;
        }

        @Override
        public ContentItem[] newArray(int size) {
            return new ContentItem[size];
        }
    };
}
