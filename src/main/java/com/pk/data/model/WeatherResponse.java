package com.pk.data.model;

import android.webkit.ValueCallback;

import java.util.List;

/**
 * The weather endpoint's answer: the station's city and the warnings in force.
 */
public class WeatherResponse {

    public City city;
    public List<WeatherAlert> warnings;

    public void getCity(ValueCallback<City> callback) {
        callback.onReceiveValue(city);
    }

    public void getCurrent(ValueCallback<Current> callback) {
        callback.onReceiveValue(city == null ? null : city.current);
    }

    public List<WeatherAlert> getWarnings() {
        return warnings;
    }
}
