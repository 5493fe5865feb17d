/*
 * Wires GalleryView's annotated fields and click handlers to views found under a source view, and
 * undoes that in unbind. Each lookup is required, so a missing id fails at construction with the
 * quoted field description. The two button views are kept so that unbind can detach their click
 * listeners. unbind then nulls every field and the stored target, after which a second call
 * throws.
 */
package com.pk.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pk.R;

public class GalleryView_ViewBinding<T extends GalleryView> implements Unbinder {
  protected T target;

  private View view2131820699;

  private View view2131820700;

  @UiThread
  public GalleryView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_previous, "field 'previousButton' and method 'previousItem'");
    target.previousButton = view;
    view2131820699 = view;
    // Clicks go through a debouncing listener, which ignores another click that arrives before it
    // re-enables itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_next, "field 'nextButton' and method 'nextItem'");
    target.nextButton = view;
    view2131820700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextItem();
      }
    });
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TextView.class);
    target.caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'caption'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.previousButton = null;
    target.nextButton = null;
    target.pager = null;
    target.indicator = null;
    target.caption = null;

    view2131820699.setOnClickListener(null);
    view2131820699 = null;
    view2131820700.setOnClickListener(null);
    view2131820700 = null;

    this.target = null;
  }
}
