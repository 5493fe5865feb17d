/*
 * Connects a post row holder to its layout: it fills seven image and text fields from the source
 * view and hooks two clickable areas, the whole preview and the right-hand area, to the holder's
 * onClick and toggleBookmark. The two clicked views are kept in fields so that unbind can detach
 * their listeners. Unbind nulls every field it set and then the target.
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

public class PostAdapter$PostViewHolder_ViewBinding<T extends PostAdapter.PostViewHolder> implements Unbinder {
  protected T target;

  private View view2131820940;

  private View view2131820945;

  @UiThread
  public PostAdapter$PostViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.thumbImage = Utils.findRequiredViewAsType(source, R.id.image_thumb, "field 'thumbImage'", ImageView.class);
    target.isVideoImage = Utils.findRequiredViewAsType(source, R.id.preview_video, "field 'isVideoImage'", ImageView.class);
    target.bookmarkImage = Utils.findRequiredViewAsType(source, R.id.preview_bookmark, "field 'bookmarkImage'", ImageView.class);
    target.isReadImage = Utils.findRequiredViewAsType(source, R.id.preview_checkmark, "field 'isReadImage'", ImageView.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.preview_title, "field 'titleLabel'", TextView.class);
    target.categoryLabel = Utils.findRequiredViewAsType(source, R.id.preview_category, "field 'categoryLabel'", TextView.class);
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.preview_time_stamp, "field 'timeStamp'", TextView.class);
    // The description string names the handler method, so the error for a missing view points at
    // it. The view is kept in view2131820940 for unbind.
    view = Utils.findRequiredView(source, R.id.layout_preview, "method 'onClick'");
    view2131820940 = view;
    // target is final and captured, so the listener calls the holder this binding was made for.
    // DebouncingOnClickListener ignores further clicks that come too soon after one it handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_layout, "method 'toggleBookmark'");
    view2131820945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleBookmark();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.thumbImage = null;
    target.isVideoImage = null;
    target.bookmarkImage = null;
    target.isReadImage = null;
    target.titleLabel = null;
    target.categoryLabel = null;
    target.timeStamp = null;

    // Listeners are removed before the view references are dropped, so these areas stop calling
    // into a holder whose fields are now null.
    view2131820940.setOnClickListener(null);
    view2131820940 = null;
    view2131820945.setOnClickListener(null);
    view2131820945 = null;

    this.target = null;
  }
}
