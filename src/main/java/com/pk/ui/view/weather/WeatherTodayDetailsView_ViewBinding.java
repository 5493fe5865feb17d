/*
 * Binds WeatherTodayDetailsView's six circle views, radar view and two buttons by id from the
 * inflated hierarchy; unbind nulls them and the target. Every lookup is required, so a layout
 * lacking any of these ids fails during binding, and a second unbind throws.
 */
package com.pk.ui.view.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class WeatherTodayDetailsView_ViewBinding<T extends WeatherTodayDetailsView> implements Unbinder {
  protected T target;

  @UiThread
  public WeatherTodayDetailsView_ViewBinding(T target, View source) {
    this.target = target;

    target.mPrecipitation = Utils.findRequiredViewAsType(source, R.id.info_precipitation, "field 'mPrecipitation'", WeatherTodayDetailsCircleView.class);
    target.mHumidity = Utils.findRequiredViewAsType(source, R.id.info_humidity, "field 'mHumidity'", WeatherTodayDetailsCircleView.class);
    target.mWindSpeed = Utils.findRequiredViewAsType(source, R.id.info_wind_speed, "field 'mWindSpeed'", WeatherTodayDetailsCircleView.class);
    target.mWindDirection = Utils.findRequiredViewAsType(source, R.id.info_wind_direction, "field 'mWindDirection'", WeatherTodayDetailsCircleView.class);
    target.mWindGust = Utils.findRequiredViewAsType(source, R.id.info_wind_gust, "field 'mWindGust'", WeatherTodayDetailsCircleView.class);
    target.mPressure = Utils.findRequiredViewAsType(source, R.id.info_pressure, "field 'mPressure'", WeatherTodayDetailsCircleView.class);
    // The radar view is looked up with findRequiredView, which has no type check, so any kind of
    // view under that id is accepted as the declared plain View.
    target.mViewRadar = Utils.findRequiredView(source, R.id.info_view_radar, "field 'mViewRadar'");
    // The buttons must resolve here, because the view's constructor calls setVisibility and
    // setOnClickListener on them right after binding.
    target.mForecastButton = Utils.findRequiredViewAsType(source, R.id.info_view_forecast, "field 'mForecastButton'", Button.class);
    target.mMapsButton = Utils.findRequiredViewAsType(source, R.id.info_view_maps, "field 'mMapsButton'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target signals an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPrecipitation = null;
    target.mHumidity = null;
    target.mWindSpeed = null;
    target.mWindDirection = null;
    target.mWindGust = null;
    target.mPressure = null;
    target.mViewRadar = null;
    target.mForecastButton = null;
    target.mMapsButton = null;

    this.target = null;
  }
}
