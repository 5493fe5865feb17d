/*
 * Holds one gallery picture and carries it as a Parcelable, so GalleryContentItem can write a list
 * of them with writeTypedList.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a gallery, with its caption as content.
 */
public class GalleryImage implements Parcelable {

    public String url;
    public String content;

    public GalleryImage() { }

    /**
     * Reads url then content, the order writeToParcel writes them; a null field comes back null.
     */
    protected GalleryImage(Parcel in) {
        url = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel in) {
            return new GalleryImage(in);
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };
}
