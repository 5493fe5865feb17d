/*
 * Butter Knife binding for SplashActivity. Construction stores the splash overlay image on the
 * activity, taken from the given view or the window's decor view. Unbind clears it.
 */
package com.pk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target) {
    // Looks the view up from the decor view, which needs the content set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookup; throws if the id is missing or is not an ImageView.
    target.splashOverlay = Utils.findRequiredViewAsType(source, R.id.splash_screen_overlay, "field 'splashOverlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, since target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.splashOverlay = null;

    this.target = null;
  }
}
