package com.pk.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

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
}
