/*
 * Looks up the four PostsFragment views by id, stores them in its fields and clears them again in
 * unbind. NearMeFragment_ViewBinding extends this class and chains to both steps. The casts make
 * the recycler and message assignments land on PostsFragment's own fields, even when a subclass
 * such as NearMeFragment declares a field with the same name.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.DFPBannerAdView;
import com.pk.ui.view.MessageView;

public class PostsFragment_ViewBinding<T extends PostsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PostsFragment_ViewBinding(T target, View source) {
    this.target = target;

    ((PostsFragment) target).recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    ((PostsFragment) target).messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", MessageView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad, "field 'adView'", DFPBannerAdView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    ((PostsFragment) target).recyclerView = null;
    ((PostsFragment) target).messageView = null;
    target.adView = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
