package com.pk.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.papyrus.ui.fragment.PapyrusTabsFragment;
import com.papyrus.util.PapyrusUtil;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.model.Menu;
import com.pk.data.model.MenuItem;
import com.pk.ui.view.MessageView;
import com.pk.util.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of posts per category of the server's More News menu. A category with subcategories
 * gets a tab with a caret; tapping it again opens the category's subcategory drawer.
 */
public class MoreNewsFragment extends PapyrusTabsFragment {

    /**
     * The server menu that lists the categories.
     */
    static final String MENU_NAME = "more-news";

    @BindView(R.id.layout_loading) View loadingIndicator;
    @BindView(R.id.message_view) MessageView messageView;

    List<MenuItem> items;

    public static MoreNewsFragment newInstance() {
        return new MoreNewsFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_more_news;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Offline, fetchMenu answers from the cache: null when the menu was never fetched.
        Wordpress.fetchMenu(MENU_NAME, new TribCallback<Menu>() {
            @Override
            public void onSuccess(Menu result) {
                bindMenu(result == null ? null : result.items);
            }

            @Override
            public void otherwise() {
                bindMenu(null);
            }
        });
    }

    private void bindMenu(List<MenuItem> menuItems) {
        // The answer may come after the user left this screen.
        if (getView() == null) {
            return;
        }
        loadingIndicator.setVisibility(View.GONE);
        if (PapyrusUtil.isEmpty(menuItems)) {
            messageView.bindNoCategories().setVisibility(View.VISIBLE);
            return;
        }

        items = menuItems;
        List<CategoryPostsListFragment> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (MenuItem item : items) {
            pages.add(CategoryPostsListFragment.newInstance(item));
            titles.add(item.title);
        }
        setPages(pages, titles);
    }

    /**
     * Categories with subcategories get a caret tab.
     */
    @Override
    protected View createTab(int position, String title) {
        if (PapyrusUtil.isEmpty(items.get(position).children)) {
            return null;
        }
        return new CarrettedTab(getContext(), title);
    }

    /**
     * Counted on every resume, as the other news screens are.
     */
    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackMoreNewsView();
    }

    /**
     * A tab's title beside a caret that points down while the subcategory drawer is closed and up
     * while it is open.
     */
    public static class CarrettedTab extends LinearLayout {

        private final ImageView caret;

        public CarrettedTab(Context context, String title) {
            super(context);
            inflate(context, R.layout.tab_carretted, this);
            ((TextView) findViewById(android.R.id.text1)).setText(title);
            caret = (ImageView) findViewById(R.id.caret);
            setDrawerOpen(false);
        }

        public void setDrawerOpen(boolean open) {
            // the caret art points right
            caret.setRotation(open ? -90 : 90);
        }
    }
}
