/*
 * Shows a list of posts for the category slug and ParamsBuilder stored in the arguments.
 * initWithParams gets a PostLoader for the params, registers this fragment for its results and
 * attaches a PostLoaderAdapter to the list. Loader callbacks switch between the list and the
 * message view and stop the refresh spinner. Tapping a post opens the pager with the same params;
 * when the pager returns, the list adopts the loader and the position it reports.
 */
package com.pk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.papyrus.iface.IResultCallback;
import com.papyrus.util.UIExecutor;
import com.pk.App;
import com.pk.data.api.PostLoader;
import com.pk.data.model.DfpAd;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.activity.PostPagerActivity;
import com.pk.ui.adapter.PostAdapter;
import com.pk.ui.adapter.PostLoaderAdapter;

public class PostsListFragment extends PostsFragment implements PostAdapter.Callback, PostLoader.UICallback, SwipeRefreshLayout.OnRefreshListener {

  PostLoaderAdapter adapter;

  PostLoader loader;

  ParamsBuilder params;

  public static PostsListFragment newInstance(String categorySlug, ParamsBuilder params) {
    Bundle args = new Bundle();
    args.putParcelable("PARAMS_BUILDER", params);
    args.putString("categorySlug", categorySlug);
    PostsListFragment fragment = new PostsListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    categorySlug = getArguments().getString("categorySlug");
    ParamsBuilder params = getArguments().getParcelable("PARAMS_BUILDER");
    // Subclasses may start without params and call initWithParams later. Until then loader and
    // adapter stay null, and onRefresh relies on them.
    if (params != null) {
      initWithParams(params);
    }
  }

  @Override public void onRefresh() {
    loader.refresh();
    adapter.notifyDataSetChanged();
  }

  protected void initWithParams(ParamsBuilder params) {
    this.params = params;
    loader = PostLoader.retreive(params);
    loader.setUICallback(this);
    adapter = new PostLoaderAdapter(loader, this);
    recyclerView.setAdapter(adapter);
  }

  @Override public final void onNoResults() {
    messageView.setVisibility(View.VISIBLE);
    // The connectivity check picks the message: without a network it shows the network message,
    // otherwise it calls onNoStories, which subclasses override.
    if (App.isNetworkConnected()) {
      onNoStories();
    } else {
      messageView.bindNoNetwork();
    }
    refreshLayout.setRefreshing(false);
  }

  protected void onNoStories() {
    messageView.bindNoStories(categorySlug);
  }

  @Override public void onResults() {
    messageView.setVisibility(View.GONE);
    refreshLayout.setRefreshing(false);
  }

  @Override public void onPostClicked(int position) {
    PostPagerActivity.launch(params, position, categorySlug, new IResultCallback() {
      @Override public void onResult(int resultCode, Intent intent) {
        params = intent.getParcelableExtra("PARAMS_BUILDER");
        loader = PostLoader.retreive(params);
        // -1 is the default when the pager returns no index, and in that case the scroll position
        // is left unchanged.
        final int position = intent.getIntExtra("index", -1);
        // The loader swap and the scroll run through UIExecutor, so the adapter and the list are
        // changed on its thread.
        UIExecutor.get().execute(new Runnable() {
          @Override public void run() {
            adapter.setLoader(loader);
            if (position != -1) recyclerView.scrollToPosition(position);
          }
        });
      }
    });
  }

  @Override public void onAdReceived(DfpAd ad) {
    onAdLoad(ad);
  }
}
