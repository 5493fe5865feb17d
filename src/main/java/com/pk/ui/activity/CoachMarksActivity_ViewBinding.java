/*
 * Butter Knife binding for CoachMarksActivity. It sets the message view and the skip button on the
 * activity, and unbind nulls both. The one-argument constructor searches the activity's whole
 * window.
 */
package com.pk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.MessageView;

public class CoachMarksActivity_ViewBinding<T extends CoachMarksActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CoachMarksActivity_ViewBinding(T target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoachMarksActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required and throws if the id is missing or the view type differs. The two
    // run in field order.
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'mMessageView'", MessageView.class);
    target.mSkipButton = Utils.findRequiredViewAsType(source, R.id.button_skip, "field 'mSkipButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMessageView = null;
    target.mSkipButton = null;

    this.target = null;
  }
}
