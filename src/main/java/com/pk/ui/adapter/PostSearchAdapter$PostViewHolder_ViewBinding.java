/*
 * Connects a post search row's image, title and date views to the fields of its PostViewHolder,
 * and sends taps on the preview layout to the holder's onClick. The constructor looks up every
 * view against the row's root view at once. unbind later drops those references and the click
 * listener, so the holder no longer reaches the views.
 */
package com.pk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pk.R;

public class PostSearchAdapter$PostViewHolder_ViewBinding<T extends PostSearchAdapter.PostViewHolder> implements Unbinder {
  protected T target;

  private View layoutPreviewView;

  @UiThread
  public PostSearchAdapter$PostViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.thumbImage = Utils.findRequiredViewAsType(source, R.id.post_image, "field 'thumbImage'", ImageView.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'titleLabel'", TextView.class);
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.post_date, "field 'timeStamp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_preview, "method 'onClick'");
    layoutPreviewView = view;
    // DebouncingOnClickListener drops a tap that arrives while a previous one is still being
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null at the end of the first unbind, so a second call fails here instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.thumbImage = null;
    target.titleLabel = null;
    target.timeStamp = null;

    // If the listener stayed, a tap on the old row could still call onClick on a holder that is no
    // longer bound to it.
    layoutPreviewView.setOnClickListener(null);
    layoutPreviewView = null;

    this.target = null;
  }
}
