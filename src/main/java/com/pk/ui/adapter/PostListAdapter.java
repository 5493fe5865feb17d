/*
 * Feeds PostAdapter from an in-memory list that setPosts replaces wholesale. The row count is the
 * posts, plus a loading row and a prompt row when their flags are set.
 */
package com.pk.ui.adapter;

import com.pk.data.model.Post;

import java.util.ArrayList;
import java.util.List;

public class PostListAdapter extends PostAdapter {

    List<Post> posts;

    public PostListAdapter(Callback callback) {
        super(callback);

        posts = new ArrayList<>();
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
        notifyDataSetChanged();
    }

    @Override
    public boolean isPost(int position) {
        // Any index at or past the list size is a loading row.
        return position < posts.size();
    }

    @Override
    public Post postAtIndex(int index) {
        return posts.get(index);
    }

    @Override
    public void clear() {
        posts.clear();
    }

    @Override
    public int getItemCount() {
        return posts.size() + (isLoading ? 1 : 0) + (isShowingFeedback ? 1 : 0);
    }

}
