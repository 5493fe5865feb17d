/*
 * Assigns the fragment's image, title, message and button fields from the message views found by
 * id in the source view, and nulls all four on unbind.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class NativePostOpenerFragment_ViewBinding<T extends NativePostOpenerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NativePostOpenerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or its view is not of the given class, so the layout
    // must hold all four views.
    target.image = Utils.findRequiredViewAsType(source, R.id.message_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message_message, "field 'message'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.message_button, "field 'button'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.title = null;
    target.message = null;
    target.button = null;

    // The binding drops its hold on the fragment once the fields are cleared.
    this.target = null;
  }
}
