package com.pk.data.model;

/**
 * One day of a city's forecast.
 */
public class ForecastDay {
    public DailyAttributes attributes;
}
