/*
 * Pages a post's videos, one WebVideoFragment each, in a ViewPager. The adapter is set only once
 * start() was called and the view exists, whichever comes first. current follows the page the
 * pager makes primary, which lets start and setOnScreen play or pause that page.
 */
package com.pk.ui.fragment.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.papyrus.ui.fragment.PapyrusFragment;
import com.pk.R;
import com.pk.data.model.Post;

/**
 * The videos of a post, one page each. Nothing plays until start(); then the page shown plays
 * while the post is on screen.
 */
public class VideoCarouselFragment extends PapyrusFragment {

    private ViewPager pager;
    /**
     * Stays null until the pager picks a primary page, so start and setOnScreen do nothing before
     * then.
     */
    private WebVideoFragment current;
    /**
     * Outlives the view, so a view that is created again gets its pages at once.
     */
    private boolean started;

    public static VideoCarouselFragment newInstance(Post post) {
        Bundle args = new Bundle();
        args.putParcelable(Post.ARG, post);
        VideoCarouselFragment fragment = new VideoCarouselFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_video_carousel;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (ViewPager) view;
        if (started) {
            showVideos();
        }
    }

    /**
     * Plays the video shown, the first one at first.
     */
    public void start() {
        // The first call only sets the adapter. The primary page then plays through its own
        // visibility hint.
        if (!started) {
            started = true;
            if (pager != null) {
                showVideos();
            }
        } else if (current != null) {
            // Later calls resume the page shown, for example after setOnScreen(false) paused it.
            current.play();
        }
    }

    public void setOnScreen(boolean onScreen) {
        if (current != null) {
            if (onScreen) {
                current.play();
            } else {
                current.pause();
            }
        }
    }

    private void showVideos() {
        final Post post = getArguments().getParcelable(Post.ARG);
        // Pages are child fragments of this one, so they are saved and removed along with it.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A null callback: the carousel gets no notice when a video starts.
                return WebVideoFragment.newInstance(post, post.videos.get(position), null);
            }

            @Override
            public int getCount() {
                // An empty list makes no pages, so current stays null and start and setOnScreen do
                // nothing.
                return post.videos.size();
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                // The pager calls this again on each swipe, so current always names the page on
                // screen.
                current = (WebVideoFragment) object;
            }
        });
    }
}
