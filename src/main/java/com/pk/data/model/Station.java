/*
 * Holds station settings that Gson maps from short or prefixed JSON keys: policy and contact
 * links, weather integration identifiers and links, a splash value and two integer flags. It is
 * Parcelable, and the Parcel constructor reads the fields in the exact order writeToParcel writes
 * them.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Station implements Parcelable {

	@SerializedName("pp") public String privacyUrl;
	@SerializedName("opf") public String aboutUrl;
	/**
	 * This is an int rather than a boolean, so the JSON value is read as a number, and Gson leaves
	 * it at 0 when the key is absent.
	 */
	@SerializedName("weather_enable_wsi") public int showWeather;
	@SerializedName("tos") public String termsUrl;
	@SerializedName("weather_app_android_package_name") public String weatherPackage;
	@SerializedName("weather_wsi_member_id") public String wsiMemberId;
	@SerializedName("weather_wsi_map_id") public String wsiMapId;
	/**
	 * Like showWeather, this flag is parcelled with writeInt and stays 0 when the JSON omits its
	 * key.
	 */
	@SerializedName("livestream_disabled") public int notLivestream;
	@SerializedName("native_weather_forecast_url") public String forecastLink;
	@SerializedName("native_weather_mapsandradar_url") public String mapsLink;
	@SerializedName("contact_url") public String contactUrl;
	@SerializedName("sponsored_splash") public String sponsoredSplash;

	public Station() { }

	/**
	 * The two ints are read third and eighth, as writeToParcel writes them, so an inserted field
	 * must keep both sides in step.
	 */
	public Station(Parcel in) {
		privacyUrl = in.readString();
		aboutUrl = in.readString();
		showWeather = in.readInt();
		termsUrl = in.readString();
		weatherPackage = in.readString();
		wsiMemberId = in.readString();
		wsiMapId = in.readString();
		notLivestream = in.readInt();
		forecastLink = in.readString();
		mapsLink = in.readString();
		contactUrl = in.readString();
		sponsoredSplash = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(privacyUrl);
		dest.writeString(aboutUrl);
		dest.writeInt(showWeather);
		dest.writeString(termsUrl);
		dest.writeString(weatherPackage);
		dest.writeString(wsiMemberId);
		dest.writeString(wsiMapId);
		dest.writeInt(notLivestream);
		dest.writeString(forecastLink);
		dest.writeString(mapsLink);
		dest.writeString(contactUrl);
		dest.writeString(sponsoredSplash);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public static final Creator<Station> CREATOR = new Creator<Station>() {
		@Override
		public Station createFromParcel(Parcel in) {
			return new Station(in);
		}

		@Override
		public Station[] newArray(int size) {
			return new Station[size];
		}
	};
}
