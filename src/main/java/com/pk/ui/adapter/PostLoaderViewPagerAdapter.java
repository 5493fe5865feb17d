package com.pk.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.pk.data.api.PostLoader;
import com.pk.data.model.Post;
import com.pk.util.DataChangeListener;

/**
 * Pager over the posts of a PostLoader. Reading a page near the end makes the loader fetch the
 * next one, and the pager grows as its posts arrive.
 */
public class PostLoaderViewPagerAdapter extends PostViewPagerAdapter {

    PostLoader loader;

    /**
     * Takes over the loader's data listener; the list that opened the pager sets its own again
     * when the pager returns.
     */
    public PostLoaderViewPagerAdapter(FragmentManager manager, PostLoader loader, int startPosition, String categorySlug) {
        super(manager, startPosition, categorySlug);
        this.loader = loader;
        loader.setDataChangeListener(new DataChangeListener() {
            @Override
            public void onDataChanged() {
                notifyDataSetChanged();
            }
        });
        loader.ensureInit();
    }

    @Override
    protected Post postAtIndex(int position) {
        return loader.postAtIndex(position);
    }

    @Override
    public int getCount() {
        return loader.getCount();
    }
}
