package com.pk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pk.R;
import com.pk.data.model.Post;

/**
 * A post whose context is external: its page, shown in a WebView.
 */
public class WebPostFragment extends PostFragment {

    public static WebPostFragment newInstance(Post post) {
        Bundle args = new Bundle();
        args.putParcelable(Post.ARG, post);
        WebPostFragment fragment = new WebPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_web;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = (WebView) view;
        webView.getSettings().setJavaScriptEnabled(true);
        // Links followed on the page open in the same view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(post.resolveLink());
    }
}
