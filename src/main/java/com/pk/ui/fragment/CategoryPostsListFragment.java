/*
 * Lists the posts of one menu category. If that category has children, a subcategory drawer opens
 * when the user clicks its tab a second time. The parent MenuItem comes from the arguments written
 * by newInstance. Choosing a subcategory replaces the slug, the title and the stored params, then
 * reloads through initWithParams. The drawer state is kept in drawerOpen and mirrored on the tab
 * when it is a CarrettedTab.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.papyrus.util.Animations;
import com.papyrus.util.PapyrusUtil;
import com.pk.R;
import com.pk.data.model.MenuItem;
import com.pk.data.model.Post;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.adapter.SubcategoryAdapter;
import com.pk.util.Analytics;
import com.pk.util.WrapContentLinearLayoutManager;

public class CategoryPostsListFragment extends PostsListFragment implements SubcategoryAdapter.Callback {
    MenuItem parent;
    boolean drawerOpen;
    String categoryName;

    @BindView(R.id.scrim) View scrim;
    @BindView(R.id.drawer_subcategories) View subcategoriesDrawer;
    @BindView(R.id.recycler_subcategories) RecyclerView subcategoryRecycler;

    /**
     * Arguments hold the parent item, its slug under "categorySlug", and a ParamsBuilder built
     * from the parent under "PARAMS_BUILDER".
     */
    public static CategoryPostsListFragment newInstance(MenuItem parent) {
        Bundle args = new Bundle();
        args.putParcelable("parent", parent);
        args.putString("categorySlug", parent.slug);
        args.putParcelable("PARAMS_BUILDER", new ParamsBuilder().setMenuItems(parent));

        CategoryPostsListFragment fragment = new CategoryPostsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category_posts;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        parent = getArguments().getParcelable("parent");
        categoryName = parent.title;

        // if the category has any subcategories, fill the subcategory list
        if (!PapyrusUtil.isEmpty(parent.children)) {
            subcategoryRecycler.setLayoutManager(new WrapContentLinearLayoutManager(view.getContext()).makeWrap(true));
            subcategoryRecycler.setAdapter(new SubcategoryAdapter(parent, this));
        }
    }

    @Override public void onNoStories() {
        messageView.bindNoStories(categoryName);
    }

    /**
     * A first click does nothing here; only a reclick on a category with children flips the
     * drawer.
     */
    @Override public void onTabClicked(boolean isReclick) {
        // toggle subcategory drawer
        if (isReclick && !PapyrusUtil.isEmpty(parent.children)) {
            setDrawerOpen(!drawerOpen);
        }
    }

    /**
     * The scrim fades in and the drawer slides in from the top, or both reverse; drawerOpen is
     * updated before the animations start.
     */
    private void setDrawerOpen(boolean open) {
        if (open) {
            drawerOpen = true;
            Animations.fadeIn(scrim);
            Animations.slideInTop(subcategoriesDrawer);

        } else {
            drawerOpen = false;
            Animations.fadeOut(scrim);
            Animations.slideOffTop(subcategoriesDrawer);
        }

        // Only a CarrettedTab is told the drawer state; other tabs are left unchanged.
        if (tab != null && tab instanceof MoreNewsFragment.CarrettedTab) {
            ((MoreNewsFragment.CarrettedTab)tab).setDrawerOpen(open);
        }
    }

    @Override
    public void onCategoryChanged(MenuItem item) {
        categorySlug = item.slug;
        categoryName = item.title;

        ParamsBuilder params = new ParamsBuilder()
                .setMenuItems(item);
        // The new params replace the parent's under the same key that newInstance used.
        getArguments().putParcelable("PARAMS_BUILDER", params);
        initWithParams(params);
    }

    /**
     * Bound to the scrim, so a tap on the dimmed area closes the drawer.
     */
    @OnClick(R.id.scrim) @Override public void closeDrawer() {
        setDrawerOpen(false);
    }

    @Override public void onPostClicked(int position) {
        // The superclass handles the click first. Analytics then records the current category
        // name, which a chosen subcategory may have replaced.
        super.onPostClicked(position);
        Post post = adapter.postAtIndex(position);
        if (post != null) {
            Analytics.trackMoreNewsArticleView(categoryName, post.category());
        }
    }

}
