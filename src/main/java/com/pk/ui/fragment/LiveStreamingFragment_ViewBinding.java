/*
 * Fills the six view fields of a LiveStreamingFragment from a root view and clears them again. The
 * constructor looks up each view by id and throws, naming the field, if a view is missing or has
 * the wrong type. unbind nulls the same fields and drops the target.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.DFPBannerAdView;
import com.pk.ui.view.MessageView;

public class LiveStreamingFragment_ViewBinding<T extends LiveStreamingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LiveStreamingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mAd = Utils.findRequiredViewAsType(source, R.id.ad, "field 'mAd'", DFPBannerAdView.class);
    target.mVideoContainer = Utils.findRequiredView(source, R.id.container_video, "field 'mVideoContainer'");
    target.mLiveStream = Utils.findRequiredView(source, R.id.live_stream, "field 'mLiveStream'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'mMessageView'", MessageView.class);
    target.mLoadInChrome = Utils.findRequiredViewAsType(source, R.id.load_in_chrome, "field 'mLoadInChrome'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so this guard rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAd = null;
    target.mVideoContainer = null;
    target.mLiveStream = null;
    target.mLoadingView = null;
    target.mMessageView = null;
    target.mLoadInChrome = null;

    this.target = null;
  }
}
