/*
 * Butter Knife binding for BookmarkPagerActivity. The constructor fills the activity's pager from
 * the source view, and unbind clears it. The binding holds the activity until it is unbound.
 */
package com.pk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class BookmarkPagerActivity_ViewBinding<T extends BookmarkPagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BookmarkPagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws at once if the layout has no pager view or it is not a ViewPager.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pager = null;

    this.target = null;
  }
}
