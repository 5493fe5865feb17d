package com.pk.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The station's city: where it is, its current conditions and its forecast.
 */
public class City {

    public Attributes attributes;
    public Current current;
    public Forecast forecast;

    public static class Attributes {
        @SerializedName("Name") public String name;
        @SerializedName("StateAbbr") public String state;
        @SerializedName("Lat") public String lat;
        @SerializedName("Lon") public String lon;
    }

    public static class Forecast {
        public List<ForecastDay> days;
    }
}
