/*
 * Shows one article as native content: a recycler for the post body, an optional video carousel
 * above it, recommendations below it and a banner ad. onViewCreated binds views, sets wrap-content
 * layout managers and calls configureForPost, which subclasses may override and which here goes
 * straight to showPost. Pull to refresh fetches the post again by id and, if the same post comes
 * back, stores it in the arguments and rebuilds the screen. setOnScreen passes visibility on to
 * the carousel and the content adapter, binds the ad after a delay and installs a bookmark toggle
 * in the toolbar.
 */
package com.pk.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.papyrus.util.Animations;
import com.papyrus.util.PapyrusUtil;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Taboola;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.Bookmarks;
import com.pk.data.model.Post;
import com.pk.data.model.PostPage;
import com.pk.data.model.TaboolaRecommendations;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.activity.SubmitStoryCorrectionActivity;
import com.pk.ui.adapter.PostContentAdapter;
import com.pk.ui.adapter.TaboolaAdapter;
import com.pk.ui.fragment.video.VideoCarouselFragment;
import com.pk.ui.view.DFPBannerAdView;
import com.pk.util.Analytics;
import com.pk.util.MessageDialog;
import com.pk.util.WrapContentLinearLayoutManager;

public class NativePostFragment extends PostFragment implements PostContentAdapter.ContentCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Extra keys for the correction screen; suggestCorrection sends the post's id, title and URL
     * under them.
     */
    private static final String KEY_POST_ID = "post_ID";
    private static final String KEY_POST_TITLE = "post_title";
    private static final String KEY_POST_URL = "post_url";

    @BindView(R.id.container_video)
    View videoContainer;
    @BindView(R.id.scroller)
    NestedScrollView scroller;
    @BindView(R.id.scroll_content)
    LinearLayout scrollContent;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.ad)
    DFPBannerAdView adView;
    @BindView(R.id.recycler_content)
    RecyclerView contentRecycler;
    @BindView(R.id.recycler_taboola)
    RecyclerView taboolaRecycler;

    /**
     * Recreated on every showPost call, so it always matches the post last shown.
     */
    PostContentAdapter adapter;
    VideoCarouselFragment videosFragment;
    String categorySlug;

    public static NativePostFragment newInstance(Post post, String categorySlug) {
        Bundle args = new Bundle();
        args.putParcelable(Post.ARG, post);
        args.putString("categorySlug", categorySlug);
        NativePostFragment frag = new NativePostFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_post;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        categorySlug = getArguments().getString("categorySlug");
        // Both recyclers use wrap-content layout managers and are not focusable, so they sit
        // inside the NestedScrollView, which does the scrolling.
        contentRecycler.setLayoutManager(new WrapContentLinearLayoutManager(view.getContext()).makeWrap(true));
        contentRecycler.setFocusable(false);
        taboolaRecycler.setLayoutManager(new WrapContentLinearLayoutManager(view.getContext()).makeWrap(true));
        taboolaRecycler.setFocusable(false);
        refreshLayout.setOnRefreshListener(this);

        // post is filled by the base class before this call; configureForPost is the hook that
        // subclasses override to load content another way.
        configureForPost(post);
    }

    @Override
    public void onRefresh() {
        ParamsBuilder params = new ParamsBuilder()
                .setPostId(post.id);
        // Only the first result counts, and only if its id matches the current post; a different
        // post leaves the screen unchanged.
        Wordpress.fetchNewstoUI(params, new TribCallback<PostPage>() {
            @Override
            public void onSuccess(PostPage result) {
                // The refresh spinner is stopped on both the success and the failure path.
                refreshLayout.setRefreshing(false);
                if(!PapyrusUtil.isEmpty(result.posts)){
                    if(post.id.equals(result.posts.get(0).id)) {
                        // Writing the new post into the arguments makes later reads of Post.ARG,
                        // such as the fallback in setOnScreen, see the refreshed copy.
                        getArguments().putParcelable(Post.ARG, post = result.posts.get(0));
                        configureForPost(post);
                    }
                }
            }

            @Override
            public void otherwise() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    protected void configureForPost(Post post) {
        showPost(post);
    }

    protected void showPost(Post post) {
        // The adapter receives the current onScreen state at creation, so it starts in step with
        // later setOnScreen calls.
        adapter = new PostContentAdapter(post, this, categorySlug);
        adapter.setOnScreen(onScreen);
        contentRecycler.setAdapter(adapter);

        if (!PapyrusUtil.isEmpty(post.videos)) {
            videosFragment = VideoCarouselFragment.newInstance(post);
            try {
                // replace rather than add, so a refresh swaps out the old carousel; an
                // IllegalStateException from committing after state is saved is swallowed, and
                // then no carousel is shown.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.container_video, videosFragment)
                        .commit();
            } catch (IllegalStateException e) {

            }
        }

        // Sizes the video area to a 16:9 box as wide as the screen, using integer division: a
        // width of 1080 pixels gives 1080 * 9 / 16 = 607 pixels high. This happens even when the
        // post has no videos.
        videoContainer.getLayoutParams().height = ((Resources.getSystem().getDisplayMetrics().widthPixels * 9 / 16));

        // Recommendations are fetched for the post URL; on failure the recommendations recycler is
        // hidden.
        Taboola.fetchRecommendations(post.url, new TribCallback<TaboolaRecommendations>() {
            @Override
            public void onSuccess(TaboolaRecommendations result) {
                taboolaRecycler.setAdapter(new TaboolaAdapter(result));
            }

            @Override
            public void otherwise() {
                taboolaRecycler.setVisibility(View.GONE);
            }
        });

        // The ad is bound only while the screen is visible; otherwise setOnScreen(true) binds it
        // later.
        if (onScreen) {
            bindAd();
        }
    }

    @Override
    public void setOnScreen(boolean onScreen) {
        super.setOnScreen(onScreen);

        if (videosFragment != null) {
            videosFragment.setOnScreen(onScreen);
        }

        if (adapter != null) {
            adapter.setOnScreen(onScreen);
        }

        if (onScreen) {
            // bindAd runs its work after a delay, so it reads post when it runs, by which time the
            // fallback below has had its chance to fill it.
            bindAd();

            // The post field can still be null here, so it falls back to the Post.ARG argument.
            if (post == null) {
                post = getArguments().getParcelable(Post.ARG);
            }

            // The icon shows the bookmark state at the moment the screen becomes visible; the
            // click handler flips the state and installs itself again with the new icon, so each
            // tap switches between add and remove.
            setActions(new PapyrusToolbar.Action(
                    Bookmarks.contains(post.id) ? R.drawable.bookmark_selected : R.drawable.bookmark_unselected,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Bookmarks.contains(post.id)) {
                                Bookmarks.remove(post.id);
                                setActions(new PapyrusToolbar.Action(R.drawable.bookmark_unselected, this));
                            } else {
                                // Adding shows a confirmation dialog and logs the category name
                                // when there is one; removing does neither.
                                MessageDialog.displayStorySaved(getActivity());
                                if (post.category() != null && post.category().name != null) {
                                    Analytics.trackBookmarkFromPost(post.category().name);
                                }
                                Bookmarks.add(post.id);
                                setActions(new PapyrusToolbar.Action(R.drawable.bookmark_selected, this));
                            }
                        }
                    }));
        }
    }

    private void bindAd() {
        // Bind the ad after a short delay on the main thread
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The pid from the ad's targeting is used when present, and the category slug
                // otherwise; post.ad itself may be null and is still passed to bind.
                adView.bind(post.ad, post.ad != null && post.ad.targeting != null ? post.ad.targeting.pid : categorySlug, post.url, false);
            }
        }, 250L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume sets the carousel to the fragment's current visibility, while pause always turns
        // it off.
        if (videosFragment != null) {
            videosFragment.setOnScreen(onScreen);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videosFragment != null) {
            videosFragment.setOnScreen(false);
        }
    }

    @Override
    public void onHeaderClicked() {
        // Slides the video area in from the current scroll offset, then sets the carousel to the
        // current visibility and starts playback.
        Animations.slideVerticalFrom(-scroller.getScrollY(), videoContainer);
        videosFragment.setOnScreen(onScreen);
        videosFragment.start();
    }

    @Override
    public void setScrollingEnabled(final boolean enabled) {
        // Each call replaces the listener. When scrolling is disabled, any scroll that starts at
        // the top is snapped back to 0, which keeps the view at the top; scrolls that start
        // elsewhere are not stopped.
        scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (!enabled && oldScrollY == 0) {
                    scroller.scrollTo(0, 0);
                }
            }
        });
    }

    @OnClick(R.id.suggest_correction)
    public void suggestCorrection() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_POST_ID, post.id);
        bundle.putString(KEY_POST_TITLE, post.title);
        bundle.putString(KEY_POST_URL, post.url);

        Intent intent = new Intent(getContext(), SubmitStoryCorrectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Returns how far the scroll view has scrolled, as a whole percent capped at 100, over a range
     * that excludes the recommendations and the scroller's own height. Example: content 3000,
     * scroller height 1000 and recommendations 500 give a range of 1500, and a scrollY of 600
     * gives 40. If either view is unbound, the result is 0.
     */
    public int getRecyclerYPercent() {
        float percent = 0;
        if (scroller != null && taboolaRecycler != null) {
            float scrollRange = scroller.computeVerticalScrollRange() - scroller.getHeight() - taboolaRecycler.getHeight();
            percent = (scroller.getScrollY() / scrollRange) * 100;
            if (percent > 100) {
                percent = 100;
            }
        }

        return (int) percent;
    }
}
