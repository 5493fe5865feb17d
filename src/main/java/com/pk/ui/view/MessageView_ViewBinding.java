/*
 * Assigns MessageView's four annotated fields from views found under a source view and clears them
 * again in unbind. Construction fails if any id is missing or is not of the expected widget type.
 * The stored target marks whether the bindings are live: unbind nulls it, so calling unbind twice
 * throws IllegalStateException.
 */
package com.pk.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class MessageView_ViewBinding<T extends MessageView> implements Unbinder {
  protected T target;

  @UiThread
  public MessageView_ViewBinding(T target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.message_image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'mTitle'", TextView.class);
    // The type is checked here, so the message_button id must be a Button or a subclass of it.
    target.mButton = Utils.findRequiredViewAsType(source, R.id.message_button, "field 'mButton'", Button.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message_message, "field 'mMessage'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImage = null;
    target.mTitle = null;
    target.mButton = null;
    target.mMessage = null;

    this.target = null;
  }
}
