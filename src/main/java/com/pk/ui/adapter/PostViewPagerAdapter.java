/*
 * Supplies a ViewPager with one fragment per post and tracks which page is on screen. Subclasses
 * provide the posts through postAtIndex, and each post chooses a web, native-browser or native
 * fragment. Created fragments are kept by position in weak references. This lets page changes tell
 * the old page it has left the screen and the new one that it has arrived, without holding
 * fragments the pager has released. Each selection records a view, and leaving a page reports how
 * far its native article was scrolled.
 */
package com.pk.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.pk.data.cache.Prefs;
import com.pk.data.model.Post;
import com.pk.ui.fragment.NativePostFragment;
import com.pk.ui.fragment.NativePostOpenerFragment;
import com.pk.ui.fragment.PostFragment;
import com.pk.ui.fragment.WebPostFragment;
import com.pk.util.Analytics;
import com.pk.util.Feedback;

import java.lang.ref.WeakReference;

public abstract class PostViewPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * Weak references let dropped fragments be collected; getItemOrNull then returns null for
     * them.
     */
    private SparseArray<WeakReference<PostFragment>> fragments = new SparseArray<>();
    int currentPosition;
    String categorySlug;
    boolean userScrolled = false;

    public PostViewPagerAdapter(FragmentManager fm, int startIndex, String categorySlug) {
        super(fm);
        this.categorySlug = categorySlug;
        currentPosition = startIndex;
    }

    public PostFragment getItemOrNull(int position) {
        WeakReference<PostFragment> weakReference = fragments.get(position);
        if (weakReference != null) {
            PostFragment fragment = weakReference.get();
            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * A live cached fragment is reused; otherwise a new one is made and cached for its position.
     */
    @Override
    public PostFragment getItem(int position) {
        PostFragment fragment = getItemOrNull(position);
        if (fragment == null) {
            fragment = newItem(position);
            fragments.put(position, new WeakReference<>(fragment));
        }

        return fragment;
    }

    protected PostFragment newItem(int position) {
        PostFragment fragment;
        Post post = postAtIndex(position);

        if (post.openInWebView()) {
            fragment = WebPostFragment.newInstance(post);
        } else if (post.openInNativeBrowser()) {
            fragment = NativePostOpenerFragment.newInstance(post);
        } else {
            fragment = NativePostFragment.newInstance(post, categorySlug);
            // Only native fragments get an initial on-screen flag, and it is true only for the
            // start page.
            fragment.setOnScreen(currentPosition == position);
        }

        return fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        userScrolled = true;
    }


    @Override
    public void onPageSelected(int position) {
        // Moving from page 3 to page 4 sets fragment 3 off screen and reports its scroll depth
        // before fragment 4 is set on screen; reselecting the same page skips that step.
        if (position != currentPosition) {
            PostFragment oldPostFragment = getItemOrNull(currentPosition);
            if (oldPostFragment != null) {
                oldPostFragment.setOnScreen(false);
            }
            trackPost(currentPosition);
        }

        currentPosition = position;
        PostFragment newPostFragment = getItemOrNull(currentPosition);
        if (newPostFragment != null) {
            newPostFragment.setOnScreen(true);
        }

        trackPostViewed(position);

        // userScrolled stays true once onPageScrolled has fired, so from then on each selection
        // increases the swipe count.
        if (userScrolled) {
            Prefs.incrementArticleSwipeCount();
            Analytics.trackArticleSwipeCount(Prefs.getArticleSwipeCount());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    protected abstract Post postAtIndex(int position);

    public void trackPostViewed(int currentPosition) {
        Prefs.incrementArticleViewCount();
        Analytics.trackArticleViewCount(Prefs.getArticleViewCount());
        Feedback.onStoryViewed();

        // A null post still counts as a view but sends no slug.
        if (postAtIndex(currentPosition) != null)
        Analytics.trackPostViewed(postAtIndex(currentPosition).slug());

    }

    public void trackPost(int currentPosition) {

        // The count check keeps postAtIndex within range; only native fragments in a named
        // category report scroll depth.
        if (getCount() > currentPosition) {
            Fragment fragment = getItemOrNull(currentPosition);
            Post post = postAtIndex(currentPosition);
            if (post.category() != null && !TextUtils.isEmpty(post.category().name)) {
                if (fragment instanceof NativePostFragment) {
                    Analytics.trackArticle(post.category().name, ((NativePostFragment) getItemOrNull(currentPosition)).getRecyclerYPercent());
                }
            }
        }

    }

}
