/*
 * Holds the page number and total of a post list and carries them as a Parcelable.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Paging information of a page of posts.
 */
public class Meta implements Parcelable {

    public int page;
    public int total;

    public Meta() { }

    /**
     * Reads page then total as ints, in writeToParcel's order; a Meta built with the empty
     * constructor has both at zero.
     */
    protected Meta(Parcel in) {
        page = in.readInt();
        total = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeInt(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Meta> CREATOR = new Creator<Meta>() {
        @Override
        public Meta createFromParcel(Parcel in) {
            return new Meta(in);
        }

        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }
    };
}
