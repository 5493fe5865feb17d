/*
 * Extends the posts-list binding with MyFeedFragment's recycler and message view, looked up after
 * the parent has bound its own fields.
 */
package com.pk.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.MessageView;

public class MyFeedFragment_ViewBinding<T extends MyFeedFragment> extends PostsFragment_ViewBinding<T> {
  @UiThread
  public MyFeedFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", MessageView.class);
  }

  @Override
  public void unbind() {
    // target is copied before super.unbind runs, so these fields can still be nulled if the parent
    // clears its own reference.
    T target = this.target;

    super.unbind();

    target.recycler = null;
    target.messageView = null;
  }
}
