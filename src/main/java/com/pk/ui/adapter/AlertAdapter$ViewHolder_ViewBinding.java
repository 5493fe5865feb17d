/*
 * Wires a holder to its row: the constructor finds the county and headline text views in the
 * source view and stores them on the holder, and unbind clears them.
 */
package com.pk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class AlertAdapter$ViewHolder_ViewBinding<T extends AlertAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AlertAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mCounty = Utils.findRequiredViewAsType(source, R.id.label_county, "field 'mCounty'", TextView.class);
    target.mHeadline = Utils.findRequiredViewAsType(source, R.id.label_headline, "field 'mHeadline'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCounty = null;
    target.mHeadline = null;

    this.target = null;
  }
}
