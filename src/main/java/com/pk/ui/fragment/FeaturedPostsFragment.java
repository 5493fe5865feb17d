/*
 * Shows the top-news list, with a search action in the toolbar. onRefresh fetches top news through
 * Wordpress, passes the page's ad to onAdLoad, and then either fills the adapter or, for an empty
 * page or a failure, shows a no-stories or no-network message. The fetched list is kept in posts
 * so that a click can open FeaturedPostsActivity on the same list and position. On return, the
 * list scrolls to the reported index and every row's state is redrawn.
 */
package com.pk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.papyrus.iface.IResultCallback;
import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.papyrus.util.PapyrusUtil;
import com.papyrus.util.Res;
import com.papyrus.util.UIExecutor;
import com.pk.App;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.model.Post;
import com.pk.data.model.PostPage;
import com.pk.ui.activity.FeaturedPostsActivity;
import com.pk.ui.activity.PostSearchActivity;
import com.pk.ui.adapter.PostAdapter;
import com.pk.ui.adapter.PostListAdapter;
import com.pk.util.Analytics;

import java.util.List;

public class FeaturedPostsFragment extends PostsFragment implements PostAdapter.Callback, SwipeRefreshLayout.OnRefreshListener {
    PostListAdapter adapter;
    /**
     * Set only after a successful, non-empty fetch, and null until then.
     */
    List<Post> posts;

    public static FeaturedPostsFragment newInstance() {
        Bundle args = new Bundle();
        FeaturedPostsFragment fragment = new FeaturedPostsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_posts_list;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categorySlug = "Top News";

        adapter = new PostListAdapter(this);
        recyclerView.setAdapter(adapter);

        // The first load runs as soon as the view exists.
        onRefresh();
    }

    @Override public void onRefresh() {
        adapter.setLoading(true);
        refreshLayout.setRefreshing(false);

        Wordpress.fetchTopNews(new TribCallback<PostPage>() {
            @Override public void onSuccess(PostPage result) {
                // The ad is passed on even when the page has no posts.
                onAdLoad(result.ad);
                if (PapyrusUtil.isEmpty(result.posts)) {
                    // An empty page takes the same path as a failed fetch.
                    otherwise();

                } else {
                    messageView.setVisibility(View.GONE);
                    adapter.setLoading(false);
                    posts = result.posts;
                    adapter.setPosts(posts);
                }
            }

            @Override public void otherwise() {
                adapter.setLoading(false);

                /*Show the no-stories or no-network message*/
                if (App.isNetworkConnected()) {
                    messageView.setVisibility(View.VISIBLE);
                    // "Featured Stories" is passed in as the category name for the no-stories
                    // message.
                    messageView.bindNoStories("Featured Stories");
                } else {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.bindNoNetwork();
                }

            }
        });
    }

    @Override public void configureToolbar(PapyrusToolbar toolbar) {
        super.configureToolbar(toolbar);

        toolbar.setTitle(Res.string(R.string.item_featured_stories));
        toolbar.setActions(new PapyrusToolbar.Action(R.drawable.ic_action_search, new View.OnClickListener() {
            @Override public void onClick(View v) {
                PostSearchActivity.launch();
            }
        }));
    }

    @Override public void onPostClicked(int position) {
        Post post = adapter.postAtIndex(position);
        if (post != null) {
            Analytics.trackTopStoryArticleView(post.category());
        }

        // posts is the list from the last successful fetch, so the indexes match the rows on
        // screen.
        FeaturedPostsActivity.launch(posts, position, new IResultCallback() {
            @Override public void onResult(int resultCode, Intent data) {
                final int position = data.getIntExtra("index", -1);

                UIExecutor.get().execute(new Runnable() {
                    @Override public void run() {
                        if (position != -1) {
                            recyclerView.scrollToPosition(position);
                        }

                        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), PostAdapter.UPDATE_STATE);
                    }
                });
            }
        });
    }


    /**
     * Each resume records one view of top stories.
     */
    @Override public void onResume() {
        super.onResume();
        Analytics.trackTopStoriesView();
    }
}
