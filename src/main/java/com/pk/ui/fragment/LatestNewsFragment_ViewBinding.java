/*
 * Binds the recycler and advisory view of LatestNewsFragment by id after the parent binding runs,
 * and clears both in unbind after the parent's fields are cleared.
 */
package com.pk.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.AdvisoryView;

public class LatestNewsFragment_ViewBinding<T extends LatestNewsFragment> extends PostsFragment_ViewBinding<T> {
  @UiThread
  public LatestNewsFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Fails if the layout lacks the id or the view has another type; the string names the field in
    // that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.advisoryView = Utils.findRequiredViewAsType(source, R.id.advisory_view, "field 'advisoryView'", AdvisoryView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.recyclerView = null;
    target.advisoryView = null;
  }
}
