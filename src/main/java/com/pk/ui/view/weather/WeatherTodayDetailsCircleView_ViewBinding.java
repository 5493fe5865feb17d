/*
 * Binds the title, value and unit text views of WeatherTodayDetailsCircleView by id, requiring
 * each to be present as a TextView. unbind sets them and the target back to null, and calling it a
 * second time throws because the target is then null.
 */
package com.pk.ui.view.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class WeatherTodayDetailsCircleView_ViewBinding<T extends WeatherTodayDetailsCircleView> implements Unbinder {
  protected T target;

  @UiThread
  public WeatherTodayDetailsCircleView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'mTitle'", TextView.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.info_value, "field 'mValue'", TextView.class);
    target.mMPH = Utils.findRequiredViewAsType(source, R.id.info_mph, "field 'mMPH'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mValue = null;
    target.mMPH = null;

    this.target = null;
  }
}
