package com.pk.ui.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The bar above the weather that tells of the warnings in force and opens them when tapped.
 */
public class WeatherAlertView extends TextView {

    /**
     * What the bar says and what a tap does.
     */
    public static class WeatherAlertObject {
        final String text;
        final OnClickListener listener;

        public WeatherAlertObject( String text, OnClickListener listener ) {
            this.text = text;
            this.listener = listener;
        }
    }

    public WeatherAlertView( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public void showStories( WeatherAlertObject story ) {
        setText( story.text );
        setOnClickListener( story.listener );
    }
}
