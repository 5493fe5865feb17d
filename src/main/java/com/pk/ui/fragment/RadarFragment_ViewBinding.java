/*
 * Connects a RadarFragment to its layout. The constructor looks up the loop and future switches,
 * the WSIMapView and the timestamp label by id and assigns them to the fragment's fields. unbind
 * sets those fields back to null.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;
import com.wsi.android.framework.map.WSIMapView;

public class RadarFragment_ViewBinding<T extends RadarFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RadarFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mLoopSwitch = Utils.findRequiredViewAsType(source, R.id.switch_loop, "field 'mLoopSwitch'", Switch.class);
    target.mFutureSwitch = Utils.findRequiredViewAsType(source, R.id.switch_future, "field 'mFutureSwitch'", Switch.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", WSIMapView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.label_timestamp, "field 'timeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is cleared as the last step, so a second unbind fails here before it touches the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoopSwitch = null;
    target.mFutureSwitch = null;
    target.mMapView = null;
    target.timeLabel = null;

    this.target = null;
  }
}
