/*
 * Finds AboutFragment's station name, version text and acknowledgment list by id in the source
 * view and assigns them to its fields, and clears those fields again on unbind.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class AboutFragment_ViewBinding<T extends AboutFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AboutFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the quoted field in the error.
    target.mStationText = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'mStationText'", TextView.class);
    target.mVersionText = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'mVersionText'", TextView.class);
    target.mAcknowledgmentList = Utils.findRequiredViewAsType(source, R.id.acknowledge_list, "field 'mAcknowledgmentList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed per binding, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStationText = null;
    target.mVersionText = null;
    target.mAcknowledgmentList = null;

    // Dropping the reference means this binding no longer keeps the fragment reachable.
    this.target = null;
  }
}
