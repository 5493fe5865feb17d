/*
 * Shows the categories of the "my-news" menu with a switch each. Flipping a switch adds the
 * category to MyNewsPrefs or removes it at once. onCreate binds the views, sets RESULT_OK and
 * fetches the menu. The callback then shows either the list or a no-categories message in place of
 * the loading view. The customized flag, set by any toggle, decides in finish whether the current
 * MyNewsPrefs selection is sent to Analytics.
 */
package com.pk.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.papyrus.iface.IResultCallback;
import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.papyrus.util.PapyrusUtil;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.MyNewsPrefs;
import com.pk.data.model.Menu;
import com.pk.data.model.MenuItem;
import com.pk.ui.view.MessageView;
import com.pk.ui.view.SettingsSwitchView;
import com.pk.util.Analytics;

import java.util.List;

/**
 * My News preferences: the "my-news" menu's categories, each with a switch that is on while
 * MyNewsPrefs holds it. Leaving returns RESULT_OK, so My Feed reloads with the choice.
 */
public class MyNewsPreferences extends BaseActivity {

    @BindView(R.id.view_loading) View mLoadingView;
    @BindView(R.id.view_main) View mMainView;
    @BindView(R.id.view_message) MessageView mMessageView;
    @BindView(R.id.list_categories) RecyclerView mList;

    /**
     * Set once a switch is toggled, so leaving reports the new choice.
     */
    boolean customized;

    /**
     * Starts this screen through BaseActivity's result helper. The callback gets the result set in
     * onCreate.
     */
    public static void launch(IResultCallback callback) {
        startForResult(MyNewsPreferences.class, null, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackNavigation();
        // Views are bound before any other step uses them. The fetch callback below relies on
        // that.
        ButterKnife.bind(this, setContent(R.layout.activity_mynews_preferences));
        mList.setLayoutManager(new LinearLayoutManager(this));
        // Set before anything else, so the result is OK whether or not a switch moves, even if the
        // user leaves at once.
        setResult(RESULT_OK);
        Analytics.trackMyNewsPreferencesView();

        // The fetch is asynchronous; until a callback runs, only the loading view is meant to be
        // seen.
        Wordpress.fetchMenu("my-news", new TribCallback<Menu>() {
            @Override
            public void onSuccess(Menu menu) {
                // Offline with nothing cached, the menu is null.
                if (menu == null || PapyrusUtil.isEmpty(menu.items)) {
                    // An empty menu shows the same message as a failed fetch.
                    otherwise();
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                mMainView.setVisibility(View.VISIBLE);
                // The adapter reads MyNewsPrefs each time it binds, so switches show the stored
                // choice.
                mList.setAdapter(new CategoryAdapter(menu.items));
            }

            @Override
            public void otherwise() {
                mLoadingView.setVisibility(View.GONE);
                mMainView.setVisibility(View.GONE);
                mMessageView.bindNoMyFeedCategories();
                mMessageView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void configureToolbar(PapyrusToolbar toolbar) {
        super.configureToolbar(toolbar);
        toolbar.setTitle(R.string.my_news_preferences);
    }

    @Override
    public void finish() {
        // Only a screen where at least one switch moved is reported.
        if (customized) {
            Analytics.trackMyNewsCustomized(MyNewsPrefs.get());
        }
        super.finish();
    }

    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

        private final List<MenuItem> items;

        CategoryAdapter(List<MenuItem> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is built in code, so there is no layout to inflate.
            return new ViewHolder(new SettingsSwitchView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final MenuItem item = items.get(position);
            // The switch starts in the state MyNewsPrefs holds now. The listener captures this
            // row's item.
            holder.row.bind(item.title, MyNewsPrefs.contains(item), new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each flip writes to MyNewsPrefs right away; leaving never saves a batch.
                    if (isChecked) {
                        MyNewsPrefs.add(item);
                    } else {
                        MyNewsPrefs.remove(item);
                    }
                    customized = true;
                }
            });
            // Only the first row draws a top divider.
            holder.row.displayTopDivider(position == 0);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final SettingsSwitchView row;

            ViewHolder(SettingsSwitchView row) {
                super(row);
                this.row = row;
            }
        }
    }
}
