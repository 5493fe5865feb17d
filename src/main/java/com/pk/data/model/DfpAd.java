/*
 * Holds an ad slot as Gson reads it, with site_name going into siteName, and carries it as a
 * Parcelable together with its nested AdTargeting.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A DFP ad slot: the ad unit, the zone and the targeting sent with the request.
 */
public class DfpAd implements Parcelable {

    @SerializedName("site_name") public String siteName;
    public String zone;
    public AdTargeting targeting;

    public DfpAd() { }

    public DfpAd(String siteName, String zone, AdTargeting targeting) {
        this.siteName = siteName;
        this.zone = zone;
        this.targeting = targeting;
    }

    protected DfpAd(Parcel in) {
        siteName = in.readString();
        zone = in.readString();
        // The nested targeting is read with AdTargeting's class loader; if null was written, null
        // comes back.
        targeting = in.readParcelable(AdTargeting.class.getClassLoader());
    }

    /**
     * The ad unit id is the site name itself; neither zone nor targeting takes part.
     */
    public String getUnitId() {
        return siteName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(siteName);
        dest.writeString(zone);
        // Passes the flags on to the nested parcelable, after the two strings, matching the order
        // the Parcel constructor reads.
        dest.writeParcelable(targeting, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DfpAd> CREATOR = new Creator<DfpAd>() {
        @Override
        public DfpAd createFromParcel(Parcel in) {
            return new DfpAd(in);
        }

        @Override
        public DfpAd[] newArray(int size) {
            return new DfpAd[size];
        }
    };
}
