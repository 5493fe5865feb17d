package com.pk.ui.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.data.model.Current;

/**
 * The current temperature, in the unit chosen on the weather screen, beside its condition icon.
 */
public class WeatherToolbarView extends LinearLayout {

    @BindView(R.id.temperature_value)
    TextView mTemperatureValue;
    @BindView(R.id.temperature_sign)
    WeatherIconsTextView mTemperatureSign;

    public WeatherToolbarView( Context context, AttributeSet attrs ) {
        super( context, attrs );

        inflate( getContext(), R.layout.view_weather_toolbar, this );
        ButterKnife.bind( this );
    }

    /**
     * The unit is read on every bind, so binding again picks up a unit change.
     */
    public void bind( Current current ) {
        String temperature = Prefs.isUsingCelsius() ? current.attributes.tempC
                : current.attributes.tempF;
        mTemperatureValue.setText( temperature + getResources().getString( R.string.degrees_sign ) );
        mTemperatureSign.setIcon( Integer.parseInt( current.attributes.iconCode ) );
    }
}
