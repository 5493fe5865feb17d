/*
 * Butter Knife binding for MainActivity. It fills the navigation drawer and its DrawerLayout from
 * the given view, or from the window's decor view. Unbind nulls both fields and then its own
 * target.
 */
package com.pk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target) {
    // The decor view covers the whole window, so both ids must be in the activity's content, which
    // must be set before this call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups are required, so a layout lacking either id or holding a different view type
    // throws here.
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'mDrawer'", NavigationView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated call, because the target reference is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDrawer = null;
    target.mDrawerLayout = null;

    this.target = null;
  }
}
