/*
 * Shows one circle of today's weather details. The constructor inflates the layout into this view
 * and binds its three text views, and bind fills them in. Binding works only after inflation.
 */
package com.pk.ui.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;

/**
 * One circle of today's details: a title over a value, with "mph" under the wind speeds.
 */
public class WeatherTodayDetailsCircleView extends LinearLayout {

    @BindView(R.id.info_title)
    TextView mTitle;
    @BindView(R.id.info_value)
    TextView mValue;
    @BindView(R.id.info_mph)
    TextView mMPH;

    public WeatherTodayDetailsCircleView( Context context, AttributeSet attrs ) {
        super( context, attrs );

        // Inflation attaches the layout to this view, so the binding call below can find the ids
        // among its children.
        inflate( getContext(), R.layout.view_weather_today_details_circle, this );
        ButterKnife.bind( this );
    }

    public void bind( String title, String value, boolean showMph ) {
        mTitle.setText( title );
        mValue.setText( value );
        // GONE also frees the label's space, so circles without mph keep their value centred.
        mMPH.setVisibility( showMph ? VISIBLE : GONE );
    }
}
