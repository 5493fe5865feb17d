/*
 * Assigns the loading, main and message views and the category list of a MyNewsPreferences screen
 * from the inflated layout at construction, and nulls those same four fields on unbind. The
 * lookups are required ones, so a layout missing any of these ids fails while binding instead of
 * leaving a field null.
 */
package com.pk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.MessageView;

public class MyNewsPreferences_ViewBinding<T extends MyNewsPreferences> implements Unbinder {
  protected T target;

  @UiThread
  public MyNewsPreferences_ViewBinding(T target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredView(source, R.id.view_loading, "field 'mLoadingView'");
    target.mMainView = Utils.findRequiredView(source, R.id.view_main, "field 'mMainView'");
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.view_message, "field 'mMessageView'", MessageView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list_categories, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first unbind clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingView = null;
    target.mMainView = null;
    target.mMessageView = null;
    target.mList = null;

    this.target = null;
  }
}
