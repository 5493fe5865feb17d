/*
 * Shows a single BreakingNewsFragment with back navigation and the breaking-news title.
 * configureToolbar calls the base version first, so the styled background is kept.
 */
package com.pk.ui.activity;

import android.os.Bundle;

import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.pk.R;
import com.pk.ui.fragment.BreakingNewsFragment;

/**
 * Activity class used to contain a {@link com.pk.ui.fragment.BreakingNewsFragment}.
 *
 */
public class BreakingNewsActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setBackNavigation();
    setContent(BreakingNewsFragment.newInstance());
  }

  @Override protected void configureToolbar(PapyrusToolbar toolbar) {
    super.configureToolbar(toolbar);
    toolbar.setTitle(R.string.activity_breaking_news);
  }
}
