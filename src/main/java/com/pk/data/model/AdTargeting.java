/*
 * Holds the targeting values sent with an ad request. Gson reads the renamed fields from their
 * snake_case JSON names. Android components pass it as a Parcelable whose six strings are written
 * and read back in one fixed order.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdTargeting implements Parcelable {

    public String site;
    @SerializedName("content_id") public String contentId;
    public String pid;
    public String platform;
    @SerializedName("user_key") public String userKey;
    @SerializedName("cust_params") public String custParams;

    public AdTargeting() { }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. A new field must go at the
     * same position in both methods, or every later field shifts.
     */
    protected AdTargeting(Parcel in) {
        site = in.readString();
        contentId = in.readString();
        pid = in.readString();
        platform = in.readString();
        userKey = in.readString();
        custParams = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(site);
        dest.writeString(contentId);
        dest.writeString(pid);
        dest.writeString(platform);
        dest.writeString(userKey);
        dest.writeString(custParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdTargeting> CREATOR = new Creator<AdTargeting>() {
        @Override
        public AdTargeting createFromParcel(Parcel in) {
            return new AdTargeting(in);
        }

        @Override
        public AdTargeting[] newArray(int size) {
            return new AdTargeting[size];
        }
    };
}
