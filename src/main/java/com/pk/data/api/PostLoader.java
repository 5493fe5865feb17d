/*
 * Pages posts from Wordpress.fetchNews into a SortedList that keeps them ordered and deduplicated,
 * and forwards each list change to a DataChangeListener. init, refresh or ensureInit load page 1.
 * After that, postAtIndex asks for the next page once a read comes within minimumBuffer of the
 * end. A short page or a failed fetch sets dataEnded, which stops further paging. requestMade,
 * dataEnded, currentPage and generation are shared between callers and the fetch callbacks, and
 * reset bumps generation so that responses to older requests are ignored. Results and loading
 * state reach the UICallback and StateListener through UIExecutor, and retreive hands out one
 * weakly held loader per ParamsBuilder.
 */
package com.pk.data.api;

import android.support.v7.util.SortedList;

import com.papyrus.util.UIExecutor;
import com.papyrus.util.WeakDelegate;
import com.pk.data.TribCallback;
import com.pk.data.model.DfpAd;
import com.pk.data.model.Post;
import com.pk.data.model.PostPage;
import com.pk.data.util.ParamsBuilder;
import com.pk.util.DataChangeListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The loader is its own SortedList callback, so the compare, identity and change methods below
 * decide how posts is ordered and what events listeners see.
 */
public class PostLoader extends SortedList.Callback<Post> {
    private ParamsBuilder paramsBuilder;
    private boolean requestMade;
    private boolean dataEnded;
    private int currentPage;
    /** Counts resets, so a response to a request made before the last reset is dropped. */
    private int generation;
    private int minimumBuffer;
    SortedList<Post> posts;
    private UICallback uiCallback;
    private DfpAd ad;
    private DataChangeListener listener;
    private StateListener stateListener;

    public static final String ARG = "POST_LOADER";

    /**
     * Keyed by ParamsBuilder equality. Values are weak references, so a loader nothing else holds
     * can be collected and is then rebuilt by retreive.
     */
    static Map<ParamsBuilder, WeakReference<PostLoader>> postLoaders = new HashMap<>();

    public interface UICallback {
        void onResults();
        void onNoResults();
        void onAdReceived(DfpAd ad);
    }

    public interface StateListener {
        void onLoadingStateChanged(boolean requestMade, boolean dataEnded);
    }

    public PostLoader(int minimumBuffer, ParamsBuilder params) {
        posts = new SortedList<>(Post.class, this);
        listener = new DataChangeListener();
        // The dummy delegates let the fetch callbacks call both listeners before a real one has
        // been attached.
        stateListener = WeakDelegate.dummy(StateListener.class);
        uiCallback = WeakDelegate.dummy(UICallback.class);
        this.minimumBuffer = minimumBuffer;
        paramsBuilder = params;
    }

    public void init() {
        loadNextPage();
    }

    /**
     * A null callback is ignored. A new callback is brought up to date: an ad already received is
     * replayed, and onNoResults is sent if loading finished with no posts.
     */
    public void setUICallback(UICallback uiCallback) {
        if (uiCallback != null) {
            this.uiCallback = uiCallback;
            if (ad != null) {
                uiCallback.onAdReceived(ad);
            }
            if (dataEnded && posts.size() == 0) {
                uiCallback.onNoResults();
            }
        }
    }

    /**
     * Null is swapped for a fresh DataChangeListener, so SortedList events always have a target.
     */
    public void setDataChangeListener(DataChangeListener listener) {
        if (listener == null) {
            this.listener = new DataChangeListener();
        } else {
            this.listener = listener;
        }
    }

    public int getCount() {
        return posts.size();
    }

    public boolean dataEnded() {
        return dataEnded;
    }

    /**
     * The current state is reported on the listener passed in, so it must not be null. Later
     * updates go through the WeakDelegate.of wrapper.
     */
    public void setStateListener(StateListener stateListener) {
        this.stateListener = WeakDelegate.of(stateListener);
        stateListener.onLoadingStateChanged(requestMade, dataEnded);
    }

    /**
     * A load starts when few posts remain past inx. With 20 posts and minimumBuffer 3, inx 16
     * leaves 20 - 17 = 3, which is within the buffer, so page loading starts. inx 15 leaves 4 and
     * starts nothing.
     */
    public synchronized Post postAtIndex(int inx) {
        if (!dataEnded && !requestMade && (posts.size() - (inx + 1) <= minimumBuffer)) {
            requestMade = true;
            loadNextPage();
        }
        return posts.get(inx);
    }

    /**
     * Clearing fires onRemoved through this callback. The generation bump makes any response still
     * in flight be discarded. currentPage 0 makes the next load ask for page 1.
     */
    public void reset() {
        posts.clear();
        generation++;
        currentPage = 0;
        dataEnded = false;
        requestMade = false;
    }

    public void refresh() {
        reset();
        loadNextPage();
    }

    /**
     * If addAll throws IllegalStateException, the same page is retried 500 ms later on a one-shot
     * Timer. Attempts run from 0 to 10, so there are at most eleven tries. Listener updates are
     * posted to the UI thread after a successful add.
     */
    private void addPosts(final List<Post> newPosts, final int attemptNumber) {
        try {
            posts.addAll(newPosts);
            requestMade = false;
            UIExecutor.get().execute(new Runnable() {
                @Override
                public void run() {
                    if (posts.size() == 0) {
                        uiCallback.onNoResults();
                    } else {
                        uiCallback.onResults();
                    }
                    stateListener.onLoadingStateChanged(requestMade, dataEnded);
                }
            });
        } catch (IllegalStateException e) {
            // retry a limited number of times after a short delay
            if (attemptNumber < 10) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        addPosts(newPosts, attemptNumber + 1);
                    }
                }, 500);
            }
        }
    }

    /**
     * The page number is pre-incremented, so after a reset the first request is page 1.
     * requestGeneration captures the generation at request time so the callbacks can tell whether
     * a reset happened since.
     */
    private void loadNextPage() {
        paramsBuilder.setPage(++currentPage);
        requestMade = true;
        final int requestGeneration = generation;

        Wordpress.fetchNews(paramsBuilder, new TribCallback<PostPage>() {
            @Override
            public void onSuccess(PostPage result) {
                if (requestGeneration != generation) {
                    return;
                }
                // A page shorter than the page size is taken as the last one: with pageSize 10, a
                // result of 7 posts sets dataEnded.
                if (result.posts.size() < paramsBuilder.pageSize()) {
                    dataEnded = true;
                }

                // Only the first ad is kept. If that response carried none, ad stays null and the
                // next page is asked again.
                if (ad == null) {
                    ad = result.ad;
                    uiCallback.onAdReceived(result.ad);
                }

                addPosts(result.posts, 0);
            }

            @Override
            public void otherwise() {
                if (requestGeneration != generation) {
                    return;
                }
                requestMade = false;
                dataEnded = true;
                UIExecutor.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (posts.size() == 0) {
                            uiCallback.onNoResults();
                        } else {
                            uiCallback.onResults();
                        }
                        stateListener.onLoadingStateChanged(requestMade, dataEnded);
                    }
                });
            }
        });
    }

    @Override
    public int compare(Post o1, Post o2) {
        // With sorting on, Post.compareTo is reversed, giving descending order. With it off, every
        // pair ties, and SortedList falls back on areItemsTheSame to merge duplicates.
        return paramsBuilder.shouldSort() ? o1.compareTo(o2) * -1 : 0;
    }

    @Override
    public boolean areContentsTheSame(Post oldItem, Post newItem) {
        // Decides whether replacing an item with the same id fires onChanged: only a different
        // modifiedDateGMT does.
        return oldItem.modifiedDateGMT.equals(newItem.modifiedDateGMT);
    }

    @Override
    public boolean areItemsTheSame(Post item1, Post item2) {
        // Posts are the same item when their ids match, so a re-fetched post replaces the held one
        // instead of being added twice.
        return item1.id.equals(item2.id);
    }

    @Override
    public void onChanged(int position, int count) {
        listener.postOnChanged(position, count);
    }

    @Override
    public void onInserted(int position, int count) {
        listener.postOnInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        listener.postOnRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        listener.postOnMoved(fromPosition, toPosition);
    }

    /**
     * Returns the cached loader for params, or builds one with a buffer of 3 when there is no
     * entry or the old loader has been collected. A new loader is not started; callers use init or
     * ensureInit.
     */
    public static PostLoader retreive(ParamsBuilder params) {
        PostLoader loader;
        WeakReference<PostLoader> loaderRef = postLoaders.get(params);
        if (loaderRef == null) {
            loader = new PostLoader(3, params);
            loaderRef = new WeakReference<>(loader);
            postLoaders.put(params, loaderRef);
        } else {
            if ((loader = loaderRef.get()) == null) {
                loader = new PostLoader(3, params);
                loaderRef = new WeakReference<>(loader);
                postLoaders.put(params, loaderRef);
            }
        }
        return loader;
    }

    /**
     * Starts only a first load: nothing held, nothing in flight, and paging not ended.
     */
    public void ensureInit() {
        if (posts.size() == 0 && !requestMade && !dataEnded) {
            init();
        }
    }
}
