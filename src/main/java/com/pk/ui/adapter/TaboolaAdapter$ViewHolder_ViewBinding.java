/*
 * Binds the click behaviour shared by every recommendation row: taps on the recommendation layout
 * call openRecommendation on the holder. Subclass bindings add their own views on top and must let
 * this unbind run, because it clears target and guards against a second call.
 */
package com.pk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pk.R;

public class TaboolaAdapter$ViewHolder_ViewBinding<T extends TaboolaAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View recommendationView;

  @UiThread
  public TaboolaAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_recommendation, "method 'openRecommendation'");
    recommendationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRecommendation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listener keeps a tap on a reused row from reaching the old holder.
    recommendationView.setOnClickListener(null);
    recommendationView = null;

    this.target = null;
  }
}
