/*
 * Adds to the posts list an advisory banner of breaking news created in the last two hours. The
 * banner is fetched when the view is created and again on each refresh. A tap on the banner opens
 * the single post, or a list screen that gets a copy of the posts. Post opens and every resume are
 * reported to Analytics.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.papyrus.ui.activity.PapyrusActivity;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.model.Post;
import com.pk.data.model.PostPage;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.activity.BreakingNewsActivity;
import com.pk.ui.activity.BreakingNewsPostActivity;
import com.pk.ui.view.AdvisoryView;
import com.pk.util.Analytics;
import com.pk.util.Feedback;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest posts, under the breaking-news advisory. The satisfaction prompt heads the list when
 * Feedback says it is due.
 */
public class LatestNewsFragment extends PostsListFragment {

    /**
     * Breaking news older than this is no longer shown in the advisory.
     */
    private static final int BREAKING_NEWS_SECONDS = 2 * 60 * 60;

    @BindView(R.id.advisory_view) AdvisoryView advisoryView;

    public static LatestNewsFragment newInstance(ParamsBuilder params) {
        Bundle args = new Bundle();
        // The params go into the arguments bundle rather than a field, so the framework restores
        // them when it re-creates the fragment.
        args.putParcelable("PARAMS_BUILDER", params);
        LatestNewsFragment fragment = new LatestNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categorySlug = "Latest News";

        // The prompt check runs once per view creation; onRefresh does not repeat it.
        if (Feedback.shouldShowPrompt()) {
            adapter.showFeedbackPrompt();
        }
        fetchBreakingNews();
    }

    @Override public void onRefresh() {
        super.onRefresh();
        fetchBreakingNews();
    }

    /**
     * One alert opens its post; several open the list of them.
     */
    private void fetchBreakingNews() {
        // The cutoff is in seconds, not milliseconds: for example, a clock reading of 10,000,000
        // ms gives 10,000 s, so createdAfter is 10,000 - 7,200 = 2,800.
        int createdAfter = (int) (System.currentTimeMillis() / 1000) - BREAKING_NEWS_SECONDS;
        Wordpress.fetchBreakingNews(createdAfter, new TribCallback<PostPage>() {
            @Override public void onSuccess(PostPage result) {
                // The listener below captures this list, so a tap acts on the posts of this
                // result; a later refresh binds a new listener with its own list.
                final List<Post> posts = result.posts;
                advisoryView.bind(posts, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (posts.size() == 1) {
                            BreakingNewsPostActivity.launch(posts, 0);
                        } else {
                            Bundle extras = new Bundle();
                            // putParcelableArrayList needs an ArrayList, so the posts are copied
                            // rather than passed as whatever List the result holds.
                            extras.putParcelableArrayList(BreakingNewsFragment.KEY_LIST, new ArrayList<>(posts));
                            PapyrusActivity.start(BreakingNewsActivity.class, extras, false);
                        }
                    }
                });
            }
        });
    }

    @Override public void onPostClicked(int position) {
        super.onPostClicked(position);
        // A null post skips only the category tracking; the base click handling has already run in
        // super.
        Post post = adapter.postAtIndex(position);
        if (post != null) {
            Analytics.trackLatestNewsArticleView(post.category());
        }
    }

    /**
     * Counted on every resume, as Top stories does.
     */
    @Override public void onResume() {
        super.onResume();
        Analytics.trackLatestNewsView();
    }
}
