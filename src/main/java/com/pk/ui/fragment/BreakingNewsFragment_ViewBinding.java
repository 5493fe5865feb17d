/*
 * Assigns the fragment's RecyclerView from the source view by id when the binding is constructed,
 * and nulls that field on unbind.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

/**
 * Binds the BreakingNewsFragment list.
 */
public class BreakingNewsFragment_ViewBinding<T extends BreakingNewsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BreakingNewsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
