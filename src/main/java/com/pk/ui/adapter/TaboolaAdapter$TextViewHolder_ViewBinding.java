/*
 * Adds the name view of a text-only recommendation row to the base binding and clears that view on
 * unbind, after the base has run.
 */
package com.pk.ui.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pk.R;

public class TaboolaAdapter$TextViewHolder_ViewBinding<T extends TaboolaAdapter.TextViewHolder> extends TaboolaAdapter$ViewHolder_ViewBinding<T> {
  @UiThread
  public TaboolaAdapter$TextViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.name = Utils.findRequiredViewAsType(source, R.id.taboola_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind(), which sets this.target to null.
    T target = this.target;

    super.unbind();

    target.name = null;
  }
}
