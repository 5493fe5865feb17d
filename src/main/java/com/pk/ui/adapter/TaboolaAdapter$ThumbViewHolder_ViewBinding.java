/*
 * Extends the base recommendation binding with the thumbnail, name and branding views of a
 * thumbnail row, and clears them on unbind.
 */
package com.pk.ui.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pk.R;

public class TaboolaAdapter$ThumbViewHolder_ViewBinding<T extends TaboolaAdapter.ThumbViewHolder> extends TaboolaAdapter$ViewHolder_ViewBinding<T> {
  @UiThread
  public TaboolaAdapter$ThumbViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.taboola_thumb, "field 'thumbnail'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.taboola_name, "field 'name'", TextView.class);
    target.branding = Utils.findRequiredViewAsType(source, R.id.taboola_branding, "field 'branding'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local because super.unbind() sets this.target to null, and it throws
    // on a second call before these fields are touched.
    T target = this.target;

    super.unbind();

    target.thumbnail = null;
    target.name = null;
    target.branding = null;
  }
}
