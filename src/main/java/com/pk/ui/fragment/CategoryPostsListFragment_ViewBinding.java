/*
 * Binds the scrim, the drawer and the subcategory list of CategoryPostsListFragment by id after
 * the parent binding runs. Scrim clicks go to closeDrawer through a debounced listener, and unbind
 * clears all of these again.
 */
package com.pk.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pk.R;

public class CategoryPostsListFragment_ViewBinding<T extends CategoryPostsListFragment> extends PostsFragment_ViewBinding<T> {
  private View scrimView;

  @UiThread
  public CategoryPostsListFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.scrim, "field 'scrim' and method 'closeDrawer'");
    target.scrim = view;
    // Kept so that unbind can remove the click listener after target.scrim has been set to null.
    scrimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDrawer();
      }
    });
    target.subcategoriesDrawer = Utils.findRequiredView(source, R.id.drawer_subcategories, "field 'subcategoriesDrawer'");
    target.subcategoryRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_subcategories, "field 'subcategoryRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind, and the fields below are cleared through that local.
    T target = this.target;

    super.unbind();

    target.scrim = null;
    target.subcategoriesDrawer = null;
    target.subcategoryRecycler = null;

    scrimView.setOnClickListener(null);
    scrimView = null;
  }
}
