/*
 * Holds one day's forecast as Gson fills it from JSON keys, with highs and lows in both Fahrenheit
 * and Celsius, and carries it between components as a Parcelable. The Parcel constructor reads the
 * fields back in exactly the order writeToParcel writes them, so the two must change together.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DailyAttributes implements Parcelable {

	@SerializedName("DayNum")
	public int dayNum;
	@SerializedName("HiTempF")
	public int highF;
	@SerializedName("LoTempF")
	public int lowF;
	@SerializedName("HiTempC")
	public int highC;
	@SerializedName("LoTempC")
	public int lowC;
	@SerializedName("ShortPhrase")
	public String shortPhrase;
	@SerializedName("PhraseDay")
	public String dayPhrase;
	@SerializedName("IconCode")
	public int iconCode;
    @SerializedName("PrecipChance")
    public int chancePrecip;
    @SerializedName("ValidDateUtc")
	public String validDateUTC;

	public DailyAttributes() { }

	/**
	 * Reads must mirror writeToParcel's order. Ints and strings share one stream, so adding or
	 * reordering a field on only one side shifts every later value.
	 */
	protected DailyAttributes(Parcel in) {
		dayNum = in.readInt();
		highF = in.readInt();
		lowF = in.readInt();
		highC = in.readInt();
		lowC = in.readInt();
		shortPhrase = in.readString();
		dayPhrase = in.readString();
		iconCode = in.readInt();
		chancePrecip = in.readInt();
		validDateUTC = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(dayNum);
		dest.writeInt(highF);
		dest.writeInt(lowF);
		dest.writeInt(highC);
		dest.writeInt(lowC);
		dest.writeString(shortPhrase);
		dest.writeString(dayPhrase);
		dest.writeInt(iconCode);
		dest.writeInt(chancePrecip);
		dest.writeString(validDateUTC);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<DailyAttributes> CREATOR = new Creator<DailyAttributes>() {
		@Override
		public DailyAttributes createFromParcel(Parcel in) {
			return new DailyAttributes(in);
		}

		@Override
		public DailyAttributes[] newArray(int size) {
			return new DailyAttributes[size];
		}
	};
}
