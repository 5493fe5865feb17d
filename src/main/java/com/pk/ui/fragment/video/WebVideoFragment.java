package com.pk.ui.fragment.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.papyrus.ui.fragment.PapyrusFragment;
import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.data.model.Post;
import com.pk.data.model.video.VideoItem;
import com.pk.util.Analytics;

/**
 * One video of a post, played by its web player in a WebView. It plays while it is the visible
 * page (a fragment outside a pager always is); each load of the player counts as a play.
 */
public class WebVideoFragment extends PapyrusFragment {

    public interface Callback {
        void onVideoStarted();
    }

    private Callback callback;
    private WebView webView;
    private boolean loaded;

    /**
     * The callback is not kept across a re-creation of the fragment.
     */
    public static WebVideoFragment newInstance(Post post, VideoItem video, Callback callback) {
        Bundle args = new Bundle();
        args.putParcelable(Post.ARG, post);
        args.putParcelable("VIDEO", video);
        WebVideoFragment fragment = new WebVideoFragment();
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_web;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        if (getUserVisibleHint()) {
            play();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (webView != null) {
            if (isVisibleToUser) {
                play();
            } else {
                pause();
            }
        }
    }

    /**
     * Loads the player once for the view, counting the play; after that it resumes it.
     */
    public void play() {
        if (webView == null) {
            return;
        }
        if (loaded) {
            webView.onResume();
            return;
        }
        loaded = true;
        Post post = getArguments().getParcelable(Post.ARG);
        VideoItem video = getArguments().getParcelable("VIDEO");
        webView.loadUrl(video.content);
        Prefs.incrementVideoPlayCount();
        Analytics.trackVideoPlayCount(Prefs.getVideoPlayCount());
        Analytics.trackWebVideoStart(post.slug(), post.category() != null ? post.category().name : null);
        if (callback != null) {
            callback.onVideoStarted();
        }
    }

    public void pause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loaded && getUserVisibleHint()) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
        loaded = false;
    }
}
