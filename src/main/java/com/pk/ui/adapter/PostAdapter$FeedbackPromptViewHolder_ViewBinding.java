/*
 * Connects a feedback prompt holder to its row: the constructor finds two layouts, two message
 * texts and four button texts by id and stores them in the holder's fields, and unbind nulls the
 * same eight fields and drops the holder. Call the constructor first, then unbind at most once.
 */
package com.pk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class PostAdapter$FeedbackPromptViewHolder_ViewBinding<T extends PostAdapter.FeedbackPromptViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PostAdapter$FeedbackPromptViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The two layouts are taken as plain View because the holder only changes their visibility and
    // translation. findRequiredView fails on a missing id rather than returning null.
    target.mFirstLayout = Utils.findRequiredView(source, R.id.layout_first, "field 'mFirstLayout'");
    target.mSecondLayout = Utils.findRequiredView(source, R.id.layout_second, "field 'mSecondLayout'");
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mSecondText = Utils.findRequiredViewAsType(source, R.id.text_second, "field 'mSecondText'", TextView.class);
    target.mLeft = Utils.findRequiredViewAsType(source, R.id.button_left, "field 'mLeft'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.button_right, "field 'mRight'", TextView.class);
    target.mSecondLeft = Utils.findRequiredViewAsType(source, R.id.button_left_second, "field 'mSecondLeft'", TextView.class);
    target.mSecondRight = Utils.findRequiredViewAsType(source, R.id.button_right_second, "field 'mSecondRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached on a repeated unbind, when target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFirstLayout = null;
    target.mSecondLayout = null;
    target.mText = null;
    target.mSecondText = null;
    target.mLeft = null;
    target.mRight = null;
    target.mSecondLeft = null;
    target.mSecondRight = null;

    this.target = null;
  }
}
