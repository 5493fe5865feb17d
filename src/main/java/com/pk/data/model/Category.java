/*
 * A named category with its slug, passed between components as a Parcelable.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Category implements Parcelable {

    public String name;
    public String slug;

    public Category() { }

    /**
     * Reads name then slug, the order writeToParcel writes them; a field written as null is read
     * back as null.
     */
    protected Category(Parcel in) {
        name = in.readString();
        slug = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(slug);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
