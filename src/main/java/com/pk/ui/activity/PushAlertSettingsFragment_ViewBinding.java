/*
 * Assigns the push switch, message label and alert list of a PushAlertSettingsFragment from its
 * view at construction, and nulls the same three fields on unbind. Required lookups make a layout
 * without one of these ids fail while binding.
 */
package com.pk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.SettingsSwitchView;

public class PushAlertSettingsFragment_ViewBinding<T extends PushAlertSettingsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PushAlertSettingsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.pushSwitch = Utils.findRequiredViewAsType(source, R.id.switch_push, "field 'pushSwitch'", SettingsSwitchView.class);
    target.messageLabel = Utils.findRequiredViewAsType(source, R.id.label_message, "field 'messageLabel'", TextView.class);
    target.alertRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_alerts, "field 'alertRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first unbind clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pushSwitch = null;
    target.messageLabel = null;
    target.alertRecycler = null;

    this.target = null;
  }
}
