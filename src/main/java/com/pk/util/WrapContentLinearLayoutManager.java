package com.pk.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import timber.log.Timber;

/**
 * A vertical LinearLayoutManager. Made to wrap, its list takes the full height of its items and
 * leaves scrolling to the view it sits in, such as a NestedScrollView.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    private boolean wrap;

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager makeWrap(boolean wrap) {
        this.wrap = wrap;
        return this;
    }

    @Override
    public boolean canScrollVertically() {
        return !wrap && super.canScrollVertically();
    }

    /**
     * PostLoader changes its posts off the main thread and posts the notice after, so a layout
     * that runs in between can find fewer items than it counted and throw. That layout is dropped;
     * the notice that follows lays the list out again.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Timber.w(e, "list changed during layout");
        }
    }
}
