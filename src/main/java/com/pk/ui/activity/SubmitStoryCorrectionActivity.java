/*
 * Shows the story suggestion fragment as a standalone screen with back navigation, and has no
 * other logic of its own.
 */
package com.pk.ui.activity;

import android.os.Bundle;

import com.pk.ui.fragment.SubmitStorySuggestionFragment;

public class SubmitStoryCorrectionActivity extends BaseActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(SubmitStorySuggestionFragment.newInstance());
        setBackNavigation();
    }
}
