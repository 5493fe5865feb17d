/*
 * Connects a NativePostFragment to its inflated layout. The constructor looks up seven views by id
 * and stores them in the fragment's fields. It also sends clicks on the suggest-correction view to
 * the fragment's suggestCorrection method. unbind undoes both steps, so the fragment holds no
 * views once its layout is gone.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.DFPBannerAdView;

public class NativePostFragment_ViewBinding<T extends NativePostFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener installed below; the fragment has no field
   * for this view.
   */
  private View suggestCorrectionView;

  @UiThread
  public NativePostFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout without any one of these views cannot be bound.
    target.scroller = Utils.findRequiredViewAsType(source, R.id.scroller, "field 'scroller'", NestedScrollView.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", LinearLayout.class);
    target.contentRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_content, "field 'contentRecycler'", RecyclerView.class);
    target.taboolaRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_taboola, "field 'taboolaRecycler'", RecyclerView.class);
    target.videoContainer = Utils.findRequiredView(source, R.id.container_video, "field 'videoContainer'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad, "field 'adView'", DFPBannerAdView.class);
    suggestCorrectionView = Utils.findRequiredView(source, R.id.suggest_correction, "method 'suggestCorrection'");
    // The debouncing listener ignores clicks that arrive while an earlier click is still being
    // handled, so a quick double tap calls suggestCorrection once.
    suggestCorrectionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.suggestCorrection();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is nulled as the last step, so a second unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scroller = null;
    target.scrollContent = null;
    target.contentRecycler = null;
    target.taboolaRecycler = null;
    target.videoContainer = null;
    target.refreshLayout = null;
    target.adView = null;

    suggestCorrectionView.setOnClickListener(null);
    suggestCorrectionView = null;

    this.target = null;
  }
}
