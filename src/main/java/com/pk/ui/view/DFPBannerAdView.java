/*
 * Hosts one publisher banner ad at a time inside a frame. Binding builds a fresh ad view, sizes
 * it, picks the ad unit and request targeting, and starts loading. The view stays hidden until the
 * ad loads and then fades in. clear detaches and destroys the current ad, and isBound reports
 * whether the frame has any child, which after a bind is the ad view.
 */
package com.pk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.papyrus.util.Animations;
import com.pk.App;
import com.pk.R;
import com.pk.data.model.DfpAd;
import com.pk.util.AdUtil;

public class DFPBannerAdView extends FrameLayout {

	private String mPage;
	PublisherAdView mAdView;

	public DFPBannerAdView(ViewGroup parent) {
		super(parent.getContext());
	}

	public DFPBannerAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each bind removes and destroys the previous ad view and builds a new one, so rebinding never
	 * stacks children. A null dfpAd falls back to the home unit and the "homepage" zone.
	 */
	public void bind(DfpAd dfpAd, String page, String url, boolean isLargeBanner) {
		clear();
		mPage = page;
		// The listener fades in this final local rather than the field, so a later bind that
		// replaces mAdView cannot make an old load callback animate the new view.
		final PublisherAdView adView = mAdView = new PublisherAdView(getContext());
		mAdView.setVisibility(View.GONE);
		mAdView.setFocusable(false);
		mAdView.setFocusableInTouchMode(false);
		addView(mAdView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mAdView.setAdSizes(AdUtil.getAdSize(isLargeBanner));
		if (dfpAd == null) {
			dfpAd = new DfpAd(App.get().getString(R.string.dfp_id) + ".home", "homepage", null);
		}
		mAdView.setAdUnitId(dfpAd.getUnitId());
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Animations.fadeIn(adView);
			}
		});
		// When targeting is present, the request variant carrying its site, content id and
		// platform is used instead of the plain one.
		if (dfpAd.targeting == null) {
			mAdView.loadAd(AdUtil.buildRequest(url, dfpAd.zone, page));
		} else {
			mAdView.loadAd(AdUtil.buildRequestWithExtras(url, dfpAd.zone, page, dfpAd.targeting.site, dfpAd.targeting.contentId, dfpAd.targeting.platform));
		}
	}

	public void clear() {
		removeView(mAdView);
		if (mAdView != null) mAdView.destroy();
	}

	public boolean isBound() {
		return getChildCount() > 0;
	}

}
