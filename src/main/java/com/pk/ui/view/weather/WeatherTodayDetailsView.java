/*
 * Shows today's weather details as six labelled circle views, plus links to radar, a forecast page
 * and a map page. The constructor inflates the layout, shows the radar entry only when Google Play
 * services report success, and wires the forecast and map buttons from the app's current station
 * links. bind fetches the current conditions and then the city from the response through nested
 * callbacks. Once both arrive, it fills every circle and makes the radar entry open RadarActivity
 * at the city's coordinates.
 */
package com.pk.ui.view.weather;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.pk.App;
import com.pk.R;
import com.pk.data.model.City;
import com.pk.data.model.Current;
import com.pk.data.model.WeatherResponse;
import com.pk.ui.activity.RadarActivity;

public class WeatherTodayDetailsView extends LinearLayout {

    @BindView(R.id.info_precipitation)
    WeatherTodayDetailsCircleView mPrecipitation;
    @BindView(R.id.info_humidity)
    WeatherTodayDetailsCircleView mHumidity;
    @BindView(R.id.info_wind_speed)
    WeatherTodayDetailsCircleView mWindSpeed;
    @BindView(R.id.info_wind_direction)
    WeatherTodayDetailsCircleView mWindDirection;
    @BindView(R.id.info_wind_gust)
    WeatherTodayDetailsCircleView mWindGust;
    @BindView(R.id.info_pressure)
    WeatherTodayDetailsCircleView mPressure;

    @BindView(R.id.info_view_radar)
    View mViewRadar;

    @BindView(R.id.info_view_forecast)
    Button mForecastButton;
    @BindView(R.id.info_view_maps)
    Button mMapsButton;

    public WeatherTodayDetailsView( Context context, AttributeSet attrs ) {
        super( context, attrs );

        inflate( getContext(), R.layout.view_weather_today_details, this );
        ButterKnife.bind( this );

        // Any result other than ConnectionResult.SUCCESS sets the radar view to GONE, which
        // removes it from the layout entirely.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable( context );

        if ( resultCode != ConnectionResult.SUCCESS ) {
            mViewRadar.setVisibility( View.GONE );
        } else {
            mViewRadar.setVisibility( View.VISIBLE );
        }

        // The station is read once, during construction. With no station or an empty link, the
        // button's visibility is left as the layout set it and no click listener is attached.
        if (App.get().getStation() != null) {
            // Both links are captured in final locals, so the click listeners below use the values
            // present at construction.
            final String forecast = App.get().getStation().forecastLink;
            final String maps = App.get().getStation().mapsLink;

            if (!TextUtils.isEmpty(forecast)) {
                mForecastButton.setVisibility(View.VISIBLE);
                mForecastButton.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_VIEW with the parsed link lets the system choose an app
                                // to open it, started from this view's context.
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(forecast));
                                getContext().startActivity(i);
                            }
                        });
            }

            if (!TextUtils.isEmpty(maps)) {
                mMapsButton.setVisibility(View.VISIBLE);
                mMapsButton.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(maps));
                                getContext().startActivity(i);
                            }
                        });
            }
        }
    }

    public void bind( final WeatherResponse response ) {
        // The city is requested only after the current conditions arrive, so both values are
        // available in the inner callback. Nothing is drawn unless both callbacks fire.
        response.getCurrent( new ValueCallback<Current>() {
            @Override
            public void onReceiveValue(final Current currentWeather) {
                response.getCity(new ValueCallback<City>() {
                    @Override
                    public void onReceiveValue(final City city) {
                        // The third argument is true only for wind speed and for a non-empty gust
                        // speed; its effect lies in WeatherTodayDetailsCircleView.bind.
                        mPrecipitation.bind(getResources().getString(R.string.precipitation),
                                currentWeather.attributes.sixHrPrecip, false);

                        mHumidity.bind( getResources().getString( R.string.humidity ),
                                currentWeather.attributes.relativeHumidity, false );

                        mWindSpeed.bind(getResources().getString(R.string.wind_speed),
                                currentWeather.attributes.windSpeed, true );

                        mWindDirection.bind(getResources().getString(R.string.wind_direction),
                                currentWeather.attributes.windCardinal, false );

                        // TextUtils.isEmpty treats null and an empty string alike, so a missing
                        // gust reading passes false.
                        String gustSpeed = currentWeather.attributes.windGustSpeed;
                        mWindGust.bind(getResources().getString(R.string.wind_gust),
                                gustSpeed, !TextUtils.isEmpty(gustSpeed));

                        mPressure.bind(getResources().getString(R.string.pressure),
                                currentWeather.attributes.pressure, false );

                        // The radar listener is attached only once both callbacks have delivered.
                        // Its latitude and longitude strings are parsed with Double.parseDouble,
                        // which throws on a non-numeric value.
                        mViewRadar.setOnClickListener( new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RadarActivity.start(getContext(), Double.parseDouble( city.attributes.lat),
                                        Double.parseDouble( city.attributes.lon ) );
                            }
                        } );
                    }
                });
            }
        });
    }
}
