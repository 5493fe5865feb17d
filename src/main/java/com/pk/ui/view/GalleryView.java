/*
 * Shows a swipeable image gallery with a caption, a "n of m" indicator and previous/next buttons.
 * loadGallery builds an adapter that takes this view as its callback and registers it as the
 * pager's page-change listener. Each reported selection comes back through onPageSelected, which
 * refreshes the text and hides the button at whichever end is reached. Views are bound by
 * annotation in init, so the layout must contain every bound id.
 */
package com.pk.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pk.R;
import com.pk.data.model.GalleryImage;
import com.pk.ui.adapter.GalleryAdapter;
import com.pk.util.Rex;

import java.util.List;

public class GalleryView extends LinearLayout implements GalleryAdapter.Callback {

	@BindView(R.id.button_previous) View previousButton;
	@BindView(R.id.button_next) View nextButton;
	@BindView(R.id.pager) ViewPager pager;

	@BindView(R.id.indicator) TextView indicator;
	@BindView(R.id.caption) TextView caption;

	private GalleryAdapter adapter;

	public GalleryView(Context context) {
		super(context);
		init();
	}

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The pager height uses integer math: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607
	 * pixels, with the fraction dropped.
	 */
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.content_gallery, this, true);
		ButterKnife.bind(this);

		// Size the pager to a 16:9 ratio of the screen width.
		pager.setLayoutParams(new RelativeLayout.LayoutParams(Rex.displayMetrics().widthPixels, Rex.displayMetrics().widthPixels * 9 / 16));

		// Allow click events on links within the caption.
		caption.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * The list must be non-empty, because the first image is shown directly here rather than
	 * waiting for a page change.
	 */
	public void loadGallery(List<GalleryImage> galleryImages) {
		adapter = new GalleryAdapter(this, galleryImages);
		pager.addOnPageChangeListener(adapter);
		pager.setAdapter(adapter);
		onPageSelected(0, galleryImages.size(), galleryImages.get(0));
	}

	@OnClick(R.id.button_previous)
	public void previousItem() {
		pager.setCurrentItem(pager.getCurrentItem() - 1, true);
	}

	@OnClick(R.id.button_next)
	public void nextItem() {
		pager.setCurrentItem(pager.getCurrentItem() + 1, true);
	}

	@Override
	public void onPageSelected(int position, int count, GalleryImage galleryImage) {
		indicator.setText((position + 1) + " of " + count);
		caption.setText(galleryImage.content);
		previousButton.setVisibility(position == 0 ? GONE : VISIBLE);
		nextButton.setVisibility(position + 1 >= count ? GONE : VISIBLE);
	}

}
