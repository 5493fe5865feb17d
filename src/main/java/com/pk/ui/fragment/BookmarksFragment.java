/*
 * Lists bookmarked posts. When created with an array of post IDs, the fragment adds each ID to
 * Bookmarks and fetches its post one after another, and only then loads the list; without IDs it
 * loads the list straight away. Loading goes through Bookmarks.get, which also receives this
 * fragment, and the fragment implements Bookmarks.Callback, whose onBookmarkAdded and
 * onBookmarkRemoved replace the adapter's posts. Opening a post starts the bookmark pager. On
 * return, the list scrolls to the index the pager reports and every row's state is redrawn.
 */
package com.pk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.papyrus.iface.IResultCallback;
import com.papyrus.util.PapyrusUtil;
import com.papyrus.util.UIExecutor;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.Bookmarks;
import com.pk.data.model.Post;
import com.pk.data.model.PostPage;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.activity.BookmarkPagerActivity;
import com.pk.ui.adapter.PostAdapter;
import com.pk.ui.adapter.PostListAdapter;
import com.pk.util.Analytics;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BookmarksFragment extends PostsFragment implements Bookmarks.Callback, PostAdapter.Callback,
    SwipeRefreshLayout.OnRefreshListener {

    PostListAdapter adapter;
    List<Post> posts = new ArrayList<>();

    /**
     * The array is stored under "postIDs", which onViewCreated reads back; a null array leads to a
     * plain refresh instead of preloading.
     */
    public static BookmarksFragment newInstance(String[] postIDS) {
        Bundle args = new Bundle();
        args.putStringArray("postIDs", postIDS);
        BookmarksFragment fragment = new BookmarksFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_posts_list;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categorySlug = "Saved";
        onAdLoad(null);
        // The adapter is created before preloadPosts or onRefresh runs, because both of them use
        // it.
        adapter = new PostListAdapter(this);
        recyclerView.setAdapter(adapter);

        String [] postIDs = getArguments().getStringArray("postIDs");

        if (postIDs != null) {
            // Logs the IDs joined by commas, for example "12,45" for two IDs.
            Timber.wtf(TextUtils.join(",", postIDs));
        }

        if (postIDs != null) {
            preloadPosts(postIDs, 0);
        } else {
            onRefresh();
        }
    }

    // Bookmarks and fetches each post in turn, then refreshes the list on the UI thread
    private void preloadPosts(final String[] postIDs, final int currIndex) {
        // The next ID is requested only once this fetch has ended, whether or not it succeeded.
        // Fetches therefore run one at a time, in array order.
        if (currIndex < postIDs.length) {
            final String postID = postIDs[currIndex];
            // The ID is bookmarked before its fetch starts, so it stays bookmarked even when the
            // fetch fails.
            Bookmarks.add(postID);
            Wordpress.fetchNews(new ParamsBuilder().setPostId(postID), new TribCallback<PostPage>() {
                @Override
                public void onSuccess(PostPage result) {
                    preloadPosts(postIDs, currIndex + 1);
                }

                @Override
                public void otherwise() {
                    preloadPosts(postIDs, currIndex + 1);
                }
            });
        } else {
            // Reached after the last ID's fetch has ended, or at once for an empty array. onRefresh
            // changes views, so it is posted through UIExecutor rather than run on the fetch
            // callback.
            UIExecutor.get().execute(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            });
        }
    }

    @Override public void onRefresh() {
        // The swipe spinner is hidden at once; the adapter's own loading state shows progress
        // until Bookmarks.get answers.
        adapter.setLoading(true);
        refreshLayout.setRefreshing(false);

        Bookmarks.get(new ValueCallback<List<Post>>() {
            @Override
            public void onReceiveValue(List<Post> value) {
                adapter.setLoading(false);
                // A null or empty list swaps the recycler for the no-bookmarks message.
                if (PapyrusUtil.isEmpty(value)) {
                    messageView.bindNoBookmarks();
                    messageView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    adapter.setPosts(value);
                    messageView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }, this);
    }

    /**
     * Any addition hides the message and shows the list, with no check of the list size.
     */
    @Override public void onBookmarkAdded(List<Post> posts) {
        adapter.setPosts(posts);

        messageView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override public void onBookmarkRemoved(List<Post> posts) {
        adapter.setPosts(posts);
        // The message comes back only when the list is emptied; otherwise visibility is left as it
        // was.
        if (posts.size() == 0) {
            messageView.bindNoBookmarks();
            messageView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override public void onPostClicked(int position) {
        Post post = adapter.postAtIndex(position);
        // Analytics is skipped when the adapter has no post at that position, but the pager still
        // opens.
        if (post != null) {
            Analytics.trackMyNewsArticleView(post.category());
        }
        BookmarkPagerActivity.launch(position, new IResultCallback() {
            @Override public void onResult(int resultCode, Intent data) {
                // -1 is the default when the result carries no index, and in that case no scroll
                // happens.
                final int position = data.getIntExtra("index", -1);

                UIExecutor.get().execute(new Runnable() {
                    @Override public void run() {
                        if (position != -1) {
                            recyclerView.scrollToPosition(position);
                        }

                        // Every row is notified with the UPDATE_STATE payload, so rows update
                        // their state rather than being fully rebound.
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), PostAdapter.UPDATE_STATE);
                    }
                });
            }
        });
    }
}
