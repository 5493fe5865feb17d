/*
 * Assigns SettingsSwitchView's text, switch and top divider from views found under a source view,
 * each required by id, and clears them in unbind. The text and switch are also type-checked, while
 * the divider is accepted as any view. A second unbind throws, because the first one nulls the
 * stored target.
 */
package com.pk.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class SettingsSwitchView_ViewBinding<T extends SettingsSwitchView> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsSwitchView_ViewBinding(T target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.switch_text, "field 'mText'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_switch, "field 'mSwitch'", Switch.class);
    target.mTopDivider = Utils.findRequiredView(source, R.id.switch_top_divider, "field 'mTopDivider'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mText = null;
    target.mSwitch = null;
    target.mTopDivider = null;

    this.target = null;
  }
}
