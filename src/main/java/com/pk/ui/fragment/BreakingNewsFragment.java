/*
 * Shows breaking-news posts handed over in the host activity's Intent under KEY_LIST. A single
 * post is opened straight away in BreakingNewsPostActivity. Any other count is shown in a vertical
 * list with dividers, backed by BreakingNewsAdapter.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.papyrus.ui.fragment.PapyrusFragment;
import com.pk.R;
import com.pk.data.model.Post;
import com.pk.ui.activity.BreakingNewsPostActivity;
import com.pk.ui.adapter.BreakingNewsAdapter;
import com.pk.util.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public class BreakingNewsFragment extends PapyrusFragment {

    public static final String KEY_LIST = "BREAKING_LIST";

    @BindView(R.id.recycler) RecyclerView mRecyclerView;
    /**
     * Set only when the list branch runs; it stays null when the single post is launched directly.
     */
    private BreakingNewsAdapter mAdapter;

    public static BreakingNewsFragment newInstance() {
        BreakingNewsFragment fragment = new BreakingNewsFragment();
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_breaking_news;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Reads the list from the activity's Intent, not from the fragment arguments. The extra
        // must be present, since size() is called on the result directly.
        ArrayList<Post> posts = getActivity().getIntent().getParcelableArrayListExtra(KEY_LIST);

        if (posts.size() == 1) {
            // Index 0 selects the only post; in this case the recycler gets no layout manager or
            // adapter.
            BreakingNewsPostActivity.launch(posts, 0);
        } else {
            //set as recyclerview
            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                    mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
            mRecyclerView.addItemDecoration(dividerItemDecoration);

            mAdapter = new BreakingNewsAdapter(posts, getContext());
            mRecyclerView.setAdapter(mAdapter);
        }

    }
}
