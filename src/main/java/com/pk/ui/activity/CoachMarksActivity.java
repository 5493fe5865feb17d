/*
 * Shows a coach-mark screen with the toolbar hidden and two exits. Setting up My News tracks an
 * analytics event and opens MainActivity with a deep link to the news preferences, while the
 * underlined skip button opens MainActivity plainly. Both record the coach marks as viewed before
 * leaving.
 */
package com.pk.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.papyrus.util.Res;
import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.ui.view.MessageView;
import com.pk.util.Analytics;

/**
 * Activity class used to display coach marks to the user.
 *
 */
public class CoachMarksActivity extends BaseActivity {

  @BindView(R.id.message_view) MessageView mMessageView;
  @BindView(R.id.button_skip) TextView mSkipButton;

  @Override protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // Set Content //
    ButterKnife.bind(this, setContent(R.layout.activity_coachmarks));

    // Hide Toolbar //
    mToolbar.setVisibility(View.GONE);

    // Configure //

    mSkipButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

    // Initialization //

    mMessageView.bindCoachMyNews(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Analytics.trackSetUpMyNewsFromCoachmark();
        Prefs.userViewedCoachmarks();
        Intent intent = new Intent(CoachMarksActivity.this, MainActivity.class);
        intent.setData(Uri.parse(String.format("%s://mynewspreferences", Res.string(R.string.deep_link_scheme))));
        onFinishCoachmark(intent);
      }
    });

    mSkipButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(CoachMarksActivity.this, MainActivity.class);
        Prefs.userViewedCoachmarks();
        onFinishCoachmark(intent);
      }
    });
  }

  // Private Helpers //

  private void onFinishCoachmark(Intent intent) {
    startActivity(intent);
    // Finishing removes this screen from the back stack, so pressing Back from MainActivity does
    // not return here.
    finish();
  }
}
