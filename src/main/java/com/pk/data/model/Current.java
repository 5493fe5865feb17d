/*
 * Gson maps the current conditions of the weather JSON into this class, each value kept as a
 * string under the capitalised key in its annotation.
 */
package com.pk.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Current conditions at a city.
 */
public class Current {

    public Attributes attributes;

    /**
     * No value is parsed here, and a key missing from the JSON leaves its field null.
     */
    public static class Attributes {
        @SerializedName("TempF") public String tempF;
        @SerializedName("TempC") public String tempC;
        @SerializedName("IconCode") public String iconCode;
        @SerializedName("Sky") public String sky;
        @SerializedName("SixHourPrecip") public String sixHrPrecip;
        @SerializedName("RelativeHumidity") public String relativeHumidity;
        @SerializedName("WndSpdMph") public String windSpeed;
        @SerializedName("WndDirCardinal") public String windCardinal;
        @SerializedName("WndGustMph") public String windGustSpeed;
        @SerializedName("Pressure") public String pressure;
    }
}
