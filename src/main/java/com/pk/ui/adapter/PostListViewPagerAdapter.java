/*
 * Backs a pager with a list handed in at construction: one page per post, with postAtIndex reading
 * straight from the list and getCount returning its size.
 */
package com.pk.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.pk.data.model.Post;

import java.util.List;

public class PostListViewPagerAdapter extends PostViewPagerAdapter {

    List<Post> posts;

    public PostListViewPagerAdapter(FragmentManager manager, List<Post> posts, int startPosition, String category) {
        super(manager, startPosition, category);
        this.posts = posts;
    }

    @Override
    protected Post postAtIndex(int position) {
        return posts.get(position);
    }

    @Override
    public int getCount() {
        return posts.size();
    }
}
