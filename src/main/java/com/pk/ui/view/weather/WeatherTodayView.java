/*
 * Shows the current temperature in both units, a weather icon, the city and state, and a sky
 * description. bind asks the response for the city, stores the formatted location and the city's
 * current conditions, then calls populate; it also makes a tap on the weather circle call the
 * listener's switchUnits. populate reads the unit preference each time, so calling it again after
 * a unit switch swaps the main and secondary readings using the stored data.
 */
package com.pk.ui.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.data.model.City;
import com.pk.data.model.Current;
import com.pk.data.model.WeatherResponse;

public class WeatherTodayView extends LinearLayout {

    public interface Listener {
        void switchUnits();
    }

    /**
     * Location text built from the city name and state; set in bind's callback.
     */
    private String mCityState;
    /**
     * Current conditions taken from the city; null until the callback runs, so populate throws a
     * NullPointerException if called before that.
     */
    private Current mCurrentWeather;

    @BindView(R.id.temperature_sign)
    WeatherIconsTextView mTemperatureSign;
    @BindView(R.id.temperature_main)
    TextView mMainTemperature;
    @BindView(R.id.temperature_main_units)
    TextView mMainTemperatureUnits;
    @BindView(R.id.temperature_other)
    TextView mOtherTemperature;
    @BindView(R.id.temperature_other_units)
    TextView mOtherTemperatureUnits;
    @BindView(R.id.current_location)
    TextView mCurrentLocation;
    @BindView(R.id.today_forecast)
    TextView mTodayForecast;

    public WeatherTodayView( Context context, AttributeSet attrs ) {
        super( context, attrs );

        inflate( getContext(), R.layout.view_weather_today, this );
        ButterKnife.bind( this );
    }

    public void bind( final WeatherResponse response, final Listener listener ) {
        response.getCity( new ValueCallback<City>() {
            @Override
            public void onReceiveValue( City city ) {
                // Joins name and state with a comma and a space; for example, name Austin and
                // state TX give "Austin, TX".
                mCityState = String.format( "%s, %s", city.attributes.name,
                        city.attributes.state );
                mCurrentWeather = city.current;
                populate();
            }
        } );

        // The click listener is set immediately, whether or not the city has arrived yet.
        findViewById( R.id.weather_circle ).setOnClickListener( new OnClickListener() {
            @Override
            public void onClick( View v ) {
                listener.switchUnits();
            }
        } );
    }

    public void populate() {
        String degreeSign = getResources().getString( R.string.degrees_sign );

        // The preferred unit goes in the main slot and the other unit in the secondary slot. With
        // Fahrenheit preferred, for example, a tempF of 72 is the main reading and a tempC of 22
        // the secondary one.
        if ( Prefs.isUsingCelsius() ) {
            mMainTemperature.setText( mCurrentWeather.attributes.tempC + degreeSign );
            mMainTemperatureUnits.setText( getResources().getString( R.string.degrees_celsius ) );
            mOtherTemperature.setText( mCurrentWeather.attributes.tempF + degreeSign );
            mOtherTemperatureUnits.setText(
                    getResources().getString( R.string.degrees_fahrenheit ) );
        } else {
            mMainTemperature.setText( mCurrentWeather.attributes.tempF + degreeSign );
            mMainTemperatureUnits.setText(
                    getResources().getString( R.string.degrees_fahrenheit ) );
            mOtherTemperature.setText( mCurrentWeather.attributes.tempC + degreeSign );
            mOtherTemperatureUnits.setText( getResources().getString( R.string.degrees_celsius ) );
        }

        // iconCode is a string here and is parsed to an int for setIcon; a non-numeric code throws
        // a NumberFormatException.
        mTemperatureSign.setIcon( Integer.parseInt( mCurrentWeather.attributes.iconCode ) );
        mCurrentLocation.setText( mCityState );
        mTodayForecast.setText( mCurrentWeather.attributes.sky );
    }
}
