/*
 * Binds a MoreNewsFragment's loading indicator and message view from its root view, throwing if
 * either id is missing or the message view has another type. unbind nulls both fields and the
 * target, and a second call throws because the target is already null.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.MessageView;

public class MoreNewsFragment_ViewBinding<T extends MoreNewsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MoreNewsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.loadingIndicator = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingIndicator'");
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", MessageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingIndicator = null;
    target.messageView = null;

    this.target = null;
  }
}
