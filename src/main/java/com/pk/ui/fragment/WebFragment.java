/*
 * Shows a web page under a toolbar title, both taken from the fragment's arguments. newInstance
 * puts them in the arguments bundle, so they are still there when the framework re-creates the
 * fragment. onViewCreated loads the URL into the layout's WebView, and configureToolbar sets the
 * title.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.papyrus.ui.fragment.PapyrusToolbarFragment;
import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.pk.R;

/**
 * One of the station's web pages (contact, terms, privacy), under its title.
 */
public class WebFragment extends PapyrusToolbarFragment {

    public static WebFragment newInstance(String title, String url) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        WebFragment fragment = new WebFragment();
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
        // The layout's root view is the WebView itself, so the cast holds only while view_web
        // stays that way.
        WebView webView = (WebView) view;
        // Links open in the same view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The page loads each time the view is created, even when a saved state exists.
        webView.loadUrl(getArguments().getString("url"));
    }

    @Override
    public void configureToolbar(PapyrusToolbar toolbar) {
        // The title is set after the base setup, so it replaces whatever title the base sets.
        super.configureToolbar(toolbar);
        toolbar.setTitle(getArguments().getString("title"));
    }
}
