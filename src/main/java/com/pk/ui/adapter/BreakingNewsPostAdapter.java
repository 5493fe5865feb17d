/*
 * Pages through a fixed list of posts under the "Breaking News" category, choosing for each post
 * which fragment shows it and titling each page with the post's title.
 */
package com.pk.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.pk.data.model.Post;
import com.pk.ui.fragment.NativeBreakingNewsPostFragment;
import com.pk.ui.fragment.NativePostOpenerFragment;
import com.pk.ui.fragment.PostFragment;
import com.pk.ui.fragment.WebPostFragment;

import java.util.List;

public class BreakingNewsPostAdapter extends PostListViewPagerAdapter {

    public BreakingNewsPostAdapter(FragmentManager manager, List<Post> posts, int startPosition) {
        super(manager, posts, startPosition, "Breaking News");
    }

    @Override
    protected PostFragment newItem(int position) {
        PostFragment postFragment;
        Post post = posts.get(position);
        // Web view wins when both flags hold. Only the native fallback fragment is told whether it
        // starts on screen, by comparing its position with currentPosition.
        if (post.openInWebView()) {
            postFragment = WebPostFragment.newInstance(post);
        } else if (post.openInNativeBrowser()) {
            postFragment = NativePostOpenerFragment.newInstance(post);
        } else {
            postFragment = NativeBreakingNewsPostFragment.newInstance(posts.get(position), "Breaking News");
            postFragment.setOnScreen(currentPosition == position);
        }
        return postFragment;
    }

    @Override
    public String getPageTitle(int position) {
        return posts.get(position).title;
    }
}
