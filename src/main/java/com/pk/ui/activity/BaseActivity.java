/*
 * Customises the inherited snackbar and toolbar for every activity that extends it. Snackbar text
 * becomes white and may wrap, and the toolbar gets the primary colour background after the base
 * configuration runs.
 */
package com.pk.ui.activity;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.papyrus.ui.activity.PapyrusToolbarActivity;
import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.papyrus.util.Res;
import com.pk.R;

/**
 * Base Activity class that modifies {@link PapyrusToolbarActivity} to achieve
 * a custom-styled Toolbar and Snackbars.
 *
 */
public class BaseActivity extends PapyrusToolbarActivity {

  // Snackbar //

  @Override protected void configureSnackbar(Snackbar snackbar) {
    // The message view is found by the snackbar_text id and cast to TextView.
    TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
    tv.setTextColor(Color.WHITE);
    // Up to ten lines are allowed, so long messages wrap instead of being cut off.
    tv.setMaxLines(10);
  }

  // Toolbar //

  @Override protected void configureToolbar(PapyrusToolbar toolbar) {
    // The inherited setup runs first, and the background below is applied on top of it.
    super.configureToolbar(toolbar);

    // Styled Background
    toolbar.setToolbarBackground(Res.color(R.color.color_primary));

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    params.addRule(RelativeLayout.LEFT_OF, 0);
    params.addRule(RelativeLayout.CENTER_VERTICAL);
  }
}
