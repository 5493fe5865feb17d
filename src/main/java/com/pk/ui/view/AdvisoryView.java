/*
 * Shows a banner for a list of posts: hidden when the list is empty, the single post's title when
 * there is one, or a count line when there are several. The given listener is attached to the
 * clickable area in every case.
 */
package com.pk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pk.R;
import com.pk.data.model.Post;

import java.util.List;

public class AdvisoryView extends LinearLayout {

	private TextView mText;
	private View mClickableArea;
	private List<Post> mAdvisoryObjects;

	public AdvisoryView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(getContext(), R.layout.advisory, this);

		mText = (TextView) findViewById(R.id.text);
		mClickableArea = findViewById(R.id.clickable_area);
	}

	/**
	 * The listener is set for any list size, even when the view ends up hidden; three posts, for
	 * example, show "3 Breaking News Alerts".
	 */
	public void bind(List<Post> advisoryObjects, OnClickListener onClickListener) {
		mAdvisoryObjects = advisoryObjects;
		if (mAdvisoryObjects.isEmpty()) {
			setVisibility(View.GONE);
		} else if (mAdvisoryObjects.size() == 1) {
			setVisibility(View.VISIBLE);
			Post advisoryObject = advisoryObjects.get(0);
			mText.setText(advisoryObject.title);
		} else {
			setVisibility(View.VISIBLE);
			mText.setText(String.format("%d Breaking News Alerts", advisoryObjects.size()));
		}
		mClickableArea.setOnClickListener(onClickListener);
	}

}
