/*
 * Holds a county weather warning that Gson reads from capitalised JSON keys. It moves between
 * components in two ways: as a Parcelable, or as a Bundle of four string extras that bundleUp
 * builds and createFrom reads back.
 */
package com.pk.data.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A weather warning for one county.
 */
public class WeatherAlert implements Parcelable {

    @SerializedName("Headline") public String title;
    @SerializedName("Description") public String description;
    @SerializedName("County") public String county;
    @SerializedName("ExpiresAt") public String expiresAt;

    public WeatherAlert() { }

    /**
     * Reads the four strings in the order writeToParcel writes them.
     */
    protected WeatherAlert(Parcel in) {
        title = in.readString();
        description = in.readString();
        county = in.readString();
        expiresAt = in.readString();
    }

    /**
     * The Bundle keys are the Java field names, not the JSON names, and they must match the keys
     * in createFrom exactly.
     */
    public Bundle bundleUp() {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putString("county", county);
        bundle.putString("expiresAt", expiresAt);
        return bundle;
    }

    /**
     * Any key absent from the bundle leaves its field null, so a bundle not built by bundleUp
     * yields an alert with null fields.
     */
    public static WeatherAlert createFrom(Bundle bundle) {
        WeatherAlert alert = new WeatherAlert();
        alert.title = bundle.getString("title");
        alert.description = bundle.getString("description");
        alert.county = bundle.getString("county");
        alert.expiresAt = bundle.getString("expiresAt");
        return alert;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(county);
        dest.writeString(expiresAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeatherAlert> CREATOR = new Creator<WeatherAlert>() {
        @Override
        public WeatherAlert createFromParcel(Parcel in) {
            return new WeatherAlert(in);
        }

        @Override
        public WeatherAlert[] newArray(int size) {
            return new WeatherAlert[size];
        }
    };
}
