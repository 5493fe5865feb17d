/*
 * Adds the near-me screen's own recycler and label fields on top of the PostsFragment bindings.
 * Both recycler fields end up holding the same R.id.recycler view.
 */
package com.pk.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pk.R;

public class NearMeFragment_ViewBinding<T extends NearMeFragment> extends PostsFragment_ViewBinding<T> {
  @UiThread
  public NearMeFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.whereLabel = Utils.findRequiredViewAsType(source, R.id.label_where, "field 'whereLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind, which nulls this.target and rejects a second call.
    T target = this.target;

    super.unbind();

    target.recyclerView = null;
    target.whereLabel = null;
  }
}
