/*
 * Binds the toolbar's temperature value text and temperature sign icon text into a
 * WeatherToolbarView's fields, and sets them back to null on unbind.
 */
package com.pk.ui.view.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class WeatherToolbarView_ViewBinding<T extends WeatherToolbarView> implements Unbinder {
  protected T target;

  @UiThread
  public WeatherToolbarView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTemperatureValue = Utils.findRequiredViewAsType(source, R.id.temperature_value, "field 'mTemperatureValue'", TextView.class);
    target.mTemperatureSign = Utils.findRequiredViewAsType(source, R.id.temperature_sign, "field 'mTemperatureSign'", WeatherIconsTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds the target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTemperatureValue = null;
    target.mTemperatureSign = null;

    this.target = null;
  }
}
