package com.pk.ui.view;

import android.content.Context;

import com.pk.ui.view.weather.WeatherToolbarView;

/**
 * The action view of the drawer's weather item: the current temperature and its icon. The menu
 * inflater makes it from its class name with a context alone.
 */
public class WeatherAccessory extends WeatherToolbarView {

    public WeatherAccessory(Context context) {
        super(context, null);
    }
}
