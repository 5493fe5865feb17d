/*
 * Binds a SubmitStorySuggestionFragment to its layout. The constructor finds six views by id,
 * assigns them to the fragment's fields and routes debounced clicks on the submit button to
 * submitStory. unbind nulls those fields, removes the listener and clears the target. It is valid
 * once per binding and throws IllegalStateException if called again.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pk.R;

public class SubmitStorySuggestionFragment_ViewBinding<T extends SubmitStorySuggestionFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the submit button so unbind can detach the listener set on it.
   */
  private View view2131820798;

  @UiThread
  public SubmitStorySuggestionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.mUploadingIndicator = Utils.findRequiredViewAsType(source, R.id.progress_upload, "field 'mUploadingIndicator'", ProgressBar.class);
    target.mDescriptionField = Utils.findRequiredViewAsType(source, R.id.field_description, "field 'mDescriptionField'", EditText.class);
    target.mNameField = Utils.findRequiredViewAsType(source, R.id.field_name, "field 'mNameField'", EditText.class);
    target.mEmailField = Utils.findRequiredViewAsType(source, R.id.field_email, "field 'mEmailField'", EditText.class);
    // Looked up once as a View because it serves both as the mButtonSubmit field and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.button_submit, "field 'mButtonSubmit' and method 'submitStory'");
    target.mButtonSubmit = Utils.castView(view, R.id.button_submit, "field 'mButtonSubmit'", Button.class);
    view2131820798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitStory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScrollView = null;
    target.mUploadingIndicator = null;
    target.mDescriptionField = null;
    target.mNameField = null;
    target.mEmailField = null;
    target.mButtonSubmit = null;

    // Detaching the listener releases its captured reference to the fragment.
    view2131820798.setOnClickListener(null);
    view2131820798 = null;

    this.target = null;
  }
}
