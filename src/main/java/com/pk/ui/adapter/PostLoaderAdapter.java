/*
 * Feeds PostAdapter from a PostLoader: counts and posts come from the loader, and the adapter
 * registers itself for loading-state and data-change events. The constructor asks the loader to
 * initialise only after those listeners are in place.
 */
package com.pk.ui.adapter;

import com.pk.data.api.PostLoader;
import com.pk.data.model.Post;
import com.pk.util.DataChangeListener;

public class PostLoaderAdapter extends PostAdapter implements PostLoader.StateListener {

    PostLoader loader;

    public PostLoaderAdapter(PostLoader loader, Callback callback) {
        super(callback);

        this.loader = loader;

        // Listeners are set before ensureInit, so any event that initialisation raises already
        // reaches this adapter.
        setLoader(loader);

        loader.ensureInit();
    }

    @Override
    public boolean isPost(int position) {
        return position < loader.getCount();
    }

    @Override
    public int getItemCount() {
        // For example, 20 loaded posts with data not yet ended gives 21 rows, and 22 with the
        // prompt.
        return loader.getCount() + (loader.dataEnded() ? 0 : 1) + (isShowingFeedback ? 1 : 0);
    }

    @Override
    public Post postAtIndex(int position) {
        return loader.postAtIndex(position);
    }

    @Override
    public void clear() {
        loader.reset();
    }

    @Override
    public void onLoadingStateChanged(boolean isLoading, boolean dataEnded) {
        // Only isLoading is passed to setLoading. The trailing row in the count follows the
        // loader's dataEnded instead.
        if (isLoading) {
            setLoading(true);
        } else {
            setLoading(false);
        }
    }

    public void setLoader(PostLoader loader) {
        loader.setStateListener(this);
        loader.setDataChangeListener(new DataChangeListener() {
            @Override
            public void onDataChanged() {
                notifyDataSetChanged();
            }
        });
        // Asks the existing post rows to refresh only their bookmark and read marks.
        notifyItemRangeChanged(0, loader.getCount(), UPDATE_STATE);
    }
}
