/*
 * Base for post-list pages. It binds the list, message, ad and refresh views, gives the list a
 * linear layout manager and routes swipe refreshes to the subclass's onRefresh. An ad is shown
 * only after it has arrived and while the page is on screen. onAdLoad and onVisibilityChanged both
 * try to bind it, so whichever condition is met second triggers the binding.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.papyrus.ui.fragment.PapyrusPageFragment;
import com.pk.R;
import com.pk.data.model.DfpAd;
import com.pk.ui.adapter.PostAdapter;
import com.pk.ui.view.DFPBannerAdView;
import com.pk.ui.view.MessageView;
import com.pk.util.WrapContentLinearLayoutManager;

abstract public class PostsFragment extends PapyrusPageFragment implements PostAdapter.Callback, SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.recycler) RecyclerView recyclerView;
  @BindView(R.id.message_view) MessageView messageView;
  @BindView(R.id.ad) DFPBannerAdView adView;
  @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;

  DfpAd ad;
  boolean adLoaded;

  /**
   * Passed to the ad view when binding; subclasses set it in their onViewCreated.
   */
  String categorySlug;

  @Override protected int getLayoutRes() {
    return R.layout.fragment_posts_list;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(view.getContext()));
    refreshLayout.setOnRefreshListener(this);
  }

  protected void onAdLoad(DfpAd ad) {
    this.ad = ad;
    adLoaded = true;
    bindAd();
  }

  @Override protected void onVisibilityChanged(boolean onScreen) {
    super.onVisibilityChanged(onScreen);
    if (onScreen && adLoaded) bindAd();
  }

  private void bindAd() {
    if (adLoaded && mOnscreen) {
      // The ad view is bound 250 ms later on the main thread, and each call that qualifies
      // schedules its own bind.
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override public void run() {
          adView.bind(ad, categorySlug, "", false);
        }
      }, 250);
    }
  }

}
