/*
 * Looks up the seven child views of the weather-today layout by resource id and stores each one in
 * a field of the target view, then sets those fields back to null on unbind. The constructor
 * expects to run on the UI thread with a source view that contains every listed id. The binding
 * can be cleared only once.
 */
package com.pk.ui.view.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class WeatherTodayView_ViewBinding<T extends WeatherTodayView> implements Unbinder {
  protected T target;

  @UiThread
  public WeatherTodayView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view is not of the given class, and the
    // quoted field name is used in that error. The same order applies to every line below.
    target.mTemperatureSign = Utils.findRequiredViewAsType(source, R.id.temperature_sign, "field 'mTemperatureSign'", WeatherIconsTextView.class);
    target.mMainTemperature = Utils.findRequiredViewAsType(source, R.id.temperature_main, "field 'mMainTemperature'", TextView.class);
    target.mMainTemperatureUnits = Utils.findRequiredViewAsType(source, R.id.temperature_main_units, "field 'mMainTemperatureUnits'", TextView.class);
    target.mOtherTemperature = Utils.findRequiredViewAsType(source, R.id.temperature_other, "field 'mOtherTemperature'", TextView.class);
    target.mOtherTemperatureUnits = Utils.findRequiredViewAsType(source, R.id.temperature_other_units, "field 'mOtherTemperatureUnits'", TextView.class);
    target.mCurrentLocation = Utils.findRequiredViewAsType(source, R.id.current_location, "field 'mCurrentLocation'", TextView.class);
    target.mTodayForecast = Utils.findRequiredViewAsType(source, R.id.today_forecast, "field 'mTodayForecast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local first lets a second unbind call be detected and rejected with
    // an exception instead of silently doing nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTemperatureSign = null;
    target.mMainTemperature = null;
    target.mMainTemperatureUnits = null;
    target.mOtherTemperature = null;
    target.mOtherTemperatureUnits = null;
    target.mCurrentLocation = null;
    target.mTodayForecast = null;

    // Dropping the reference releases the target view and marks the binding as cleared for the
    // null check above.
    this.target = null;
  }
}
