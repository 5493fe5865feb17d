/*
 * Fills the seven day-letter fields of WeatherForecastDaysView from views found by id in the
 * inflated hierarchy, requiring each to exist as a TextView. unbind clears those fields and the
 * target. A second unbind throws because the target is already null.
 */
package com.pk.ui.view.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class WeatherForecastDaysView_ViewBinding<T extends WeatherForecastDaysView> implements Unbinder {
  protected T target;

  @UiThread
  public WeatherForecastDaysView_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id fails here, before the view's constructor adds these fields to its list and
    // sets their text.
    target.dayZero = Utils.findRequiredViewAsType(source, R.id.day_zero, "field 'dayZero'", TextView.class);
    target.dayOne = Utils.findRequiredViewAsType(source, R.id.day_one, "field 'dayOne'", TextView.class);
    target.dayTwo = Utils.findRequiredViewAsType(source, R.id.day_two, "field 'dayTwo'", TextView.class);
    target.dayThree = Utils.findRequiredViewAsType(source, R.id.day_three, "field 'dayThree'", TextView.class);
    target.dayFour = Utils.findRequiredViewAsType(source, R.id.day_four, "field 'dayFour'", TextView.class);
    target.dayFive = Utils.findRequiredViewAsType(source, R.id.day_five, "field 'dayFive'", TextView.class);
    target.daySix = Utils.findRequiredViewAsType(source, R.id.day_six, "field 'daySix'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were cleared by an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dayZero = null;
    target.dayOne = null;
    target.dayTwo = null;
    target.dayThree = null;
    target.dayFour = null;
    target.dayFive = null;
    target.daySix = null;

    this.target = null;
  }
}
