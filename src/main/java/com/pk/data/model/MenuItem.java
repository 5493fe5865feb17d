/*
 * Holds one menu entry and its child entries, a tree that the Parcelable methods write and rebuild
 * recursively.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An item of a server menu. Its type is the query key its slug is sent under, e.g.
 * "category_name".
 */
public class MenuItem implements Parcelable {

    public String title;
    public String slug;
    public String type;
    public List<MenuItem> children;

    public MenuItem() { }

    /**
     * Leaves title and children null, so toString of such an item returns null.
     */
    public MenuItem(String slug, String type) {
        this.slug = slug;
        this.type = type;
    }

    protected MenuItem(Parcel in) {
        title = in.readString();
        slug = in.readString();
        type = in.readString();
        // Children are rebuilt with this class's own CREATOR, so the same code reads every level
        // of the tree; a null list written by writeTypedList comes back null.
        children = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(slug);
        dest.writeString(type);
        dest.writeTypedList(children);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Returns the title alone, which may be null.
        return title;
    }

    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel in) {
            return new MenuItem(in);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };
}
