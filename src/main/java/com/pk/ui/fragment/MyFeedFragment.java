/*
 * Shows a posts list built from news categories: either the ones passed in as arguments or the
 * user's saved My News preferences. onViewCreated reads the arguments, may open the preferences
 * screen, and then calls refresh. refresh turns the categories into category request params and
 * passes them to initWithParams from the posts-list base class. When the preferences screen
 * returns RESULT_OK, the list is refreshed again. Any ad passed to onAdReceived is replaced by a
 * fixed My News ad.
 */
package com.pk.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import butterknife.BindView;

import com.papyrus.iface.IResultCallback;
import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.papyrus.util.BackgroundExecutor;
import com.papyrus.util.PapyrusUtil;
import com.papyrus.util.Res;
import com.papyrus.util.UIExecutor;
import com.pk.R;
import com.pk.data.cache.MyNewsPrefs;
import com.pk.data.model.DfpAd;
import com.pk.data.model.MenuItem;
import com.pk.data.model.Post;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.activity.MyNewsPreferences;
import com.pk.ui.view.MessageView;
import com.pk.util.Analytics;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MyFeedFragment extends PostsListFragment {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.message_view)
    MessageView messageView;
    /**
     * Categories from the arguments; when non-empty they take precedence over saved preferences on
     * every refresh, including the one after the preferences screen returns.
     */
    String[] overrideCategories;

    /**
     * openPrefs makes onViewCreated launch the preferences screen at once; categories may be null,
     * in which case refresh uses the saved preferences.
     */
    public static MyFeedFragment newInstance(boolean openPrefs, String[] categories) {
        Bundle args = new Bundle();
        args.putBoolean("openPrefs", openPrefs);
        args.putStringArray("categories", categories);
        MyFeedFragment frag = new MyFeedFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_posts_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categorySlug = "My News";
        overrideCategories = getArguments().getStringArray("categories");
        if (getArguments().getBoolean("openPrefs", false)) {
            // openPrefs only queues the launch, so refresh below still runs now; a second refresh
            // follows only if the screen reports RESULT_OK.
            openPrefs();
        }
        refresh();

        // Passing null works because the override ignores its argument and builds the My News ad
        // itself.
        onAdReceived(null);
    }

    @Override
    protected void onNoStories() {
        messageView.bindNoStories("My Feed");
    }


    private void refresh() {
        // Example: categories {a, b} become two MenuItems, a and b, each paired with the string
        // category_name and sent as a forced category request.
        if (overrideCategories != null && overrideCategories.length > 0) {
            Timber.wtf(TextUtils.join(",", overrideCategories));
            // On this path the params are built and initWithParams is called from the background
            // executor.
            BackgroundExecutor.get().execute(new Runnable() {
                @Override
                public void run() {
                    List<MenuItem> items = new ArrayList<MenuItem>();
                    for (String category : overrideCategories) {
                        items.add(new MenuItem(category, "category_name"));
                    }
                    ParamsBuilder params = new ParamsBuilder().setMenuItems(items).forceCategoryRequest();
                    initWithParams(params);
                }
            });

        } else {
            MyNewsPrefs.get(new ValueCallback<List<MenuItem>>() {
                @Override
                public void onReceiveValue(List<MenuItem> items) {
                    // With no saved categories, the list is emptied and hidden and the message
                    // asks the user to set up the feed; adapter can still be null if nothing was
                    // loaded yet.
                    if (PapyrusUtil.isEmpty(items)) {
                        messageView.setVisibility(View.VISIBLE);
                        messageView.bindMyFeedNotConfigured();
                        if (adapter != null) {
                            adapter.clear();
                        }
                        recyclerView.setVisibility(View.GONE);

                    } else {
                        messageView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        ParamsBuilder params = new ParamsBuilder().setMenuItems(items).forceCategoryRequest();
                        initWithParams(params);
                    }
                }
            });
        }
    }

    @Override
    public void onAdReceived(DfpAd ad) {
        // Every call binds the same ad: the dfp_id resource with .mynews appended, with landing as
        // the second argument.
        super.onAdReceived(new DfpAd(Res.string(R.string.dfp_id)+".mynews", "landing", null));
    }

    private void openPrefs() {
        UIExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                MyNewsPreferences.launch(new IResultCallback() {
                    @Override
                    public void onResult(int resultCode, Intent intent) {
                        if (resultCode == Activity.RESULT_OK) {
                            refresh();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void configureToolbar(PapyrusToolbar mToolbar) {
        super.configureToolbar(mToolbar);
        // The toolbar's preferences button opens the same screen as the openPrefs argument.
        setActions(new PapyrusToolbar.Action(R.drawable.ic_preferences, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrefs();
            }
        }));
    }

    @Override
    public void onPostClicked(int position) {
        super.onPostClicked(position);
        // The base class handles the click first; postAtIndex may return null, and then no
        // analytics event is sent.
        Post post = adapter.postAtIndex(position);
        if (post != null) {
            Analytics.trackMyNewsArticleView(post.category());
        }
    }

}
