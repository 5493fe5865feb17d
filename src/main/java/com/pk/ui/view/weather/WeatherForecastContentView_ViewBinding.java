/*
 * Connects WeatherForecastContentView's annotated fields to views in an inflated hierarchy and
 * later releases them. The constructor looks up each field's view by id in source, requiring it to
 * be present and of the stated type, and assigns it directly to the target's package-visible
 * fields. unbind nulls the same fields and drops the target. Each instance supports a single
 * unbind; a second call throws.
 */
package com.pk.ui.view.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class WeatherForecastContentView_ViewBinding<T extends WeatherForecastContentView> implements Unbinder {
  /**
   * The view whose fields are filled. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public WeatherForecastContentView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an IllegalStateException if the id is missing or the view
    // is not a WeatherIconsTextView; the quoted field name appears in that error message.
    target.mForecastTemperatureSign = Utils.findRequiredViewAsType(source, R.id.forecast_temperature_sign, "field 'mForecastTemperatureSign'", WeatherIconsTextView.class);
    target.mForecastDayDate = Utils.findRequiredViewAsType(source, R.id.forecast_day_date, "field 'mForecastDayDate'", TextView.class);
    target.mForecastHigh = Utils.findRequiredViewAsType(source, R.id.forecast_temperature_high, "field 'mForecastHigh'", TextView.class);
    target.mForecastLow = Utils.findRequiredViewAsType(source, R.id.forecast_temperature_low, "field 'mForecastLow'", TextView.class);
    target.mForecastShortSummary = Utils.findRequiredViewAsType(source, R.id.forecast_short_summary, "field 'mForecastShortSummary'", TextView.class);
    target.mForecastPrecip = Utils.findRequiredViewAsType(source, R.id.forecast_precipitation, "field 'mForecastPrecip'", TextView.class);
    // All seven summary fields must resolve here, because the view's constructor adds them to its
    // list right after ButterKnife.bind returns.
    target.forecastDaySummary0 = Utils.findRequiredViewAsType(source, R.id.forecast_day_summary_0, "field 'forecastDaySummary0'", TextView.class);
    target.forecastDaySummary1 = Utils.findRequiredViewAsType(source, R.id.forecast_day_summary_1, "field 'forecastDaySummary1'", TextView.class);
    target.forecastDaySummary2 = Utils.findRequiredViewAsType(source, R.id.forecast_day_summary_2, "field 'forecastDaySummary2'", TextView.class);
    target.forecastDaySummary3 = Utils.findRequiredViewAsType(source, R.id.forecast_day_summary_3, "field 'forecastDaySummary3'", TextView.class);
    target.forecastDaySummary4 = Utils.findRequiredViewAsType(source, R.id.forecast_day_summary_4, "field 'forecastDaySummary4'", TextView.class);
    target.forecastDaySummary5 = Utils.findRequiredViewAsType(source, R.id.forecast_day_summary_5, "field 'forecastDaySummary5'", TextView.class);
    target.forecastDaySummary6 = Utils.findRequiredViewAsType(source, R.id.forecast_day_summary_6, "field 'forecastDaySummary6'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mForecastTemperatureSign = null;
    target.mForecastDayDate = null;
    target.mForecastHigh = null;
    target.mForecastLow = null;
    target.mForecastShortSummary = null;
    target.mForecastPrecip = null;
    target.forecastDaySummary0 = null;
    target.forecastDaySummary1 = null;
    target.forecastDaySummary2 = null;
    target.forecastDaySummary3 = null;
    target.forecastDaySummary4 = null;
    target.forecastDaySummary5 = null;
    target.forecastDaySummary6 = null;

    // The target is cleared last so that the check above catches the next call.
    this.target = null;
  }
}
