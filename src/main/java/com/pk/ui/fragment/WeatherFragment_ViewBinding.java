/*
 * Fills the weather fragment's view fields from its inflated layout and empties them again. The
 * constructor looks up each view by id under the source view; unbind sets every field and the held
 * target to null. A lookup that finds no view, or a view of another type, fails at once, so a
 * layout change shows up when binding. The binding expects one construction and then one unbind: a
 * second unbind throws.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.DFPBannerAdView;
import com.pk.ui.view.GetAppView;
import com.pk.ui.view.MessageView;
import com.pk.ui.view.weather.WeatherAlertView;
import com.pk.ui.view.weather.WeatherForecastContentView;
import com.pk.ui.view.weather.WeatherForecastDaysView;
import com.pk.ui.view.weather.WeatherTodayDetailsView;
import com.pk.ui.view.weather.WeatherTodayView;

public class WeatherFragment_ViewBinding<T extends WeatherFragment> implements Unbinder {
  /**
   * Holds the fragment whose fields are filled, until unbind drops it.
   */
  protected T target;

  @UiThread
  public WeatherFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name only goes into the error raised when this id is absent from the
    // layout.
    target.mWeatherView = Utils.findRequiredView(source, R.id.weather_view, "field 'mWeatherView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    // The AsType lookups also cast, so the view with this id must be a MessageView or a subclass
    // of it.
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'mMessageView'", MessageView.class);
    target.mTodayView = Utils.findRequiredViewAsType(source, R.id.today_view, "field 'mTodayView'", WeatherTodayView.class);
    target.mTodayDetailsView = Utils.findRequiredViewAsType(source, R.id.today_details_view, "field 'mTodayDetailsView'", WeatherTodayDetailsView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad, "field 'mAdView'", DFPBannerAdView.class);
    target.mForecastDaysView = Utils.findRequiredViewAsType(source, R.id.forecast_days_view, "field 'mForecastDaysView'", WeatherForecastDaysView.class);
    target.mForecastContentView = Utils.findRequiredViewAsType(source, R.id.forecast_content_view, "field 'mForecastContentView'", WeatherForecastContentView.class);
    target.mGetAppView = Utils.findRequiredViewAsType(source, R.id.get_app_view, "field 'mGetAppView'", GetAppView.class);
    target.mWeatherAlertView = Utils.findRequiredViewAsType(source, R.id.weather_alert_view, "field 'mWeatherAlertView'", WeatherAlertView.class);
  }

  /**
   * A subclass that overrides unbind must call this one, or the fragment keeps its views.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so this check turns a repeat call into an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWeatherView = null;
    target.mLoadingView = null;
    target.mMessageView = null;
    target.mTodayView = null;
    target.mTodayDetailsView = null;
    target.mAdView = null;
    target.mForecastDaysView = null;
    target.mForecastContentView = null;
    target.mGetAppView = null;
    target.mWeatherAlertView = null;

    // Dropping the reference lets the fragment be collected and marks the bindings as cleared for
    // the check above.
    this.target = null;
  }
}
