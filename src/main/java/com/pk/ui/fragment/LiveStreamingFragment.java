/*
 * Shows a single live video stream on a toolbar screen. Once the view is created, it binds its
 * views and asks Wordpress for the live-stream posts. The first post goes to onLiveStreamFetched;
 * an empty result or a failed fetch goes to showMessage instead. onLiveStreamFetched hides the
 * loading view, embeds a WebVideoFragment for the post's first video, points the open-in-browser
 * button at the post's URL and binds a banner ad. showMessage and hideMessage switch the screen
 * between the message view and the video container with its ad.
 */
package com.pk.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.papyrus.ui.fragment.PapyrusToolbarFragment;
import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.papyrus.util.PapyrusUtil;
import com.papyrus.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.model.DfpAd;
import com.pk.data.model.Post;
import com.pk.ui.fragment.video.WebVideoFragment;
import com.pk.ui.view.DFPBannerAdView;
import com.pk.ui.view.MessageView;
import com.pk.util.Analytics;

import java.util.List;

public class LiveStreamingFragment extends PapyrusToolbarFragment {

    @BindView(R.id.ad)
    DFPBannerAdView mAd;
    @BindView(R.id.container_video)
    View mVideoContainer;
    @BindView(R.id.live_stream)
    View mLiveStream;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.message_view)
    MessageView mMessageView;
    @BindView(R.id.load_in_chrome)
    Button mLoadInChrome;

    /**
     * Child fragment that plays the stream; it is created only when the fetched post has at least
     * one video.
     */
    private WebVideoFragment mVideoFragment;
    /**
     * Post from the last fetch; the browser button reads its url at click time, not when the
     * listener is set.
     */
    private Post mLiveData;

    public static LiveStreamingFragment newInstance() {
        LiveStreamingFragment frag = new LiveStreamingFragment();
        return frag;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_live_streaming;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound before the fetch starts because both callback paths change the bound
        // views.
        ButterKnife.bind(this,view);

        Wordpress.fetchLiveStream(new TribCallback<List<Post>>() {
            @Override
            public void onSuccess(List<Post> result) {
                // A null or empty list is routed through otherwise(), so it shows the same message
                // as a failed request.
                if (PapyrusUtil.isEmpty(result)) {
                    otherwise();
                } else {
                    // just take first one
                    onLiveStreamFetched(result.get(0));
                }
            }

            @Override
            public void otherwise() {
                showMessage();
            }
        });
    }

    @Override
    public void configureToolbar(PapyrusToolbar mToolbar) {
        super.configureToolbar(mToolbar);
        mToolbar.setTitle(Res.string(R.string.item_watch_live));
    }

    public void onLiveStreamFetched(Post post) {
        // The video is added even once the fragment's state is saved. A callback after the
        // fragment left its activity stops here, and any view changes already made stay in place.
        try {
            mLoadingView.setVisibility(View.GONE);
            mLiveStream.setVisibility(View.VISIBLE);
            mLiveData = post;

            // A null post or a post without videos counts as no stream; only the first video in
            // the list is played.
            if (mLiveData == null || PapyrusUtil.isEmpty(mLiveData.videos)) {
                showMessage();
            } else {
                hideMessage();

                mVideoFragment = WebVideoFragment.newInstance(post, mLiveData.videos.get(0), new WebVideoFragment.Callback() {
                    @Override
                    public void onVideoStarted() {
                        Analytics.trackLiveVideoPlay();
                    }
                });
                // The video goes into container_video, which hideMessage has just made visible.
                getChildFragmentManager().beginTransaction()
                        .add(R.id.container_video, mVideoFragment)
                        .commitAllowingStateLoss();
                mLoadInChrome.setText(getString(R.string.load_in_chrome));
                mLoadInChrome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mLiveData.url));
                        startActivity(browserIntent);
                    }
                });
                // The ad unit is the dfp_id resource with .onair appended, and the page URL is the
                // Wordpress base URL with on-air/live-streaming/ appended.
                mAd.bind(new DfpAd(getString(R.string.dfp_id)+".onair", "livestream", null), "on-airlivestream", Res.string(R.string.base_url_wordpress)+"on-air/live-streaming/", false);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The browser button is hidden in landscape and shown for every other orientation value,
        // including undefined.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLoadInChrome.setVisibility(View.GONE);
        } else {
            mLoadInChrome.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used both for an empty result and for a failed request; the network check picks the text, so
     * an offline device sees the no-network message rather than no-live-stream.
     */
    private void showMessage() {
        mMessageView.setVisibility(View.VISIBLE);
        mVideoContainer.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mAd.setVisibility(View.GONE);
        if (App.isNetworkConnected()) {
            mMessageView.bindNoLiveStream();
        } else {
            mMessageView.bindNoNetwork();
        }
    }

    /**
     * Leaves the loading view alone, because onLiveStreamFetched hides it before calling this.
     */
    private void hideMessage() {
        mMessageView.setVisibility(View.GONE);
        mVideoContainer.setVisibility(View.VISIBLE);
        mAd.setVisibility(View.VISIBLE);
    }
}
