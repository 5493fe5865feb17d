/*
 * Holds one key with its list of string values, as Gson reads them, and carries the pair as a
 * Parcelable.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One entry of a post's meta array: a key with its values.
 */
public class MetaPair implements Parcelable {

    public String key;
    public List<String> value;

    public MetaPair() { }

    protected MetaPair(Parcel in) {
        key = in.readString();
        // The values travel as a single string list after the key, through writeStringList and
        // createStringArrayList, so a null list comes back null.
        value = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeStringList(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MetaPair> CREATOR = new Creator<MetaPair>() {
        @Override
        public MetaPair createFromParcel(Parcel in) {
            return new MetaPair(in);
        }

        @Override
        public MetaPair[] newArray(int size) {
            return new MetaPair[size];
        }
    };
}
