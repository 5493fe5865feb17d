/*
 * A reusable full-area message panel made of an image, a title, a message and one optional button.
 * Each bind method first hides the button through reset, then fills all three content views for
 * one situation, such as an empty list, no network, a saved or submitted story, or a location
 * problem. Only the variants that take a listener show the button and attach that listener. Most
 * variants return the view for chaining, while the last three return nothing.
 */
package com.pk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;

public class MessageView extends FrameLayout {

	@BindView(R.id.message_image) ImageView mImage;
	@BindView(R.id.message_title) TextView mTitle;
	@BindView(R.id.message_button) Button mButton;
	@BindView(R.id.message_message) TextView mMessage;

	public MessageView(Context context) {
		super(context);
		init(context);
	}

	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Inflating with this as the root attaches the layout and returns this, so the binding
	 * searches the panel itself.
	 */
	private void init(Context context) {
		View layout = inflate(context, R.layout.view_message, this);
		ButterKnife.bind(this, layout);
	}

	/**
	 * Only the button carries state between variants, since every bind method overwrites the
	 * image, title and message. The previous click listener stays attached while the button is
	 * hidden.
	 */
	private void reset() {
		mButton.setVisibility(GONE);
	}

	/**
	 * The category name is appended directly to the message resource, with no separator added
	 * here.
	 */
	public MessageView bindNoStories(String categoryName) {
		reset();
		mImage.setImageResource(R.drawable.ico_empty_no_article);
		mTitle.setText(R.string.no_stories_title);
		mMessage.setText(getResources().getString(R.string.no_stories_message) + categoryName);
		return this;
	}

	public MessageView bindNoCategories() {
		reset();
		mImage.setImageResource(R.drawable.ico_empty_no_article);
		mTitle.setText(R.string.no_categories_title);
		mMessage.setText(R.string.no_categories_message);
		return this;
	}

	public MessageView bindNoBookmarks() {
		reset();
		mImage.setImageResource(R.drawable.ico_empty_saved);
		mTitle.setText(R.string.no_bookmarks_title);
		mMessage.setText(R.string.no_bookmarks_message);
		return this;
	}

	public MessageView bindNoLiveStream() {
		reset();
		mImage.setImageResource(R.drawable.ico_empty_no_livestream);
		mTitle.setText(R.string.no_livestream_title);
		// The app name and a closing period are appended after the message resource.
		mMessage.setText(getResources().getString(R.string.no_livestream_message) + getResources().getString(R.string.app_name) + ".");
		return this;
	}

	public MessageView bindNoSearchResults() {
		reset();
		mImage.setImageResource(R.drawable.ico_empty_search);
		mTitle.setText(R.string.no_search_results_title);
		mMessage.setText(R.string.no_search_results_message);
		return this;
	}

	public MessageView bindNoNetwork() {
		reset();
		mImage.setImageResource(R.drawable.ico_empty_network);
		mTitle.setText(R.string.no_network_title);
		mMessage.setText(R.string.no_network_message);
		return this;
	}

	public MessageView bindNoWeather() {
		reset();
		mImage.setImageResource(R.drawable.ico_empty_weather);
		mTitle.setText(R.string.no_weather_title);
		mMessage.setText(getResources().getString(R.string.no_weather_message) + getResources().getString(R.string.app_name) + ".");
		return this;
	}

	/**
	 * One of the variants that shows the button; the given listener replaces whatever listener a
	 * previous variant set.
	 */
	public MessageView bindStorySaved(OnClickListener buttonClickListener) {
		reset();

		mImage.setImageResource(R.drawable.success_story_saved);
		mTitle.setText(R.string.story_saved_title);
		mMessage.setText(R.string.story_saved_message);

		mButton.setVisibility(VISIBLE);
		mButton.setText(R.string.story_saved_button);
		mButton.setOnClickListener(buttonClickListener);
		return this;
	}

	public MessageView bindStorySubmitted() {
		reset();

		mImage.setImageResource(R.drawable.success_story_submitted);
		mTitle.setText(R.string.story_submitted_title);
		mMessage.setText(R.string.story_submitted_message);

		mButton.setVisibility(GONE);
		return this;
	}

	public MessageView bindStorySubmitFailed() {
		reset();

		mImage.setImageResource(R.drawable.ico_empty_no_article);
		mTitle.setText(R.string.story_submit_failed_title);
		mMessage.setText(R.string.story_submit_failed_message);

		mButton.setVisibility(GONE);
		return this;
	}

	/**
	 * Reuses the submitted image and title; only the message reports that a correction was sent.
	 */
	public MessageView bindCorrectionSubmitted() {
		reset();

		mImage.setImageResource(R.drawable.success_story_submitted);
		mTitle.setText(R.string.story_submitted_title);
		mMessage.setText(R.string.story_correction_submitted_message);

		mButton.setVisibility(GONE);
		return this;
	}

	/**
	 * Pairs the failed-submission title with a message specific to corrections.
	 */
	public MessageView bindCorrectionSubmittedFailed() {
		reset();

		mImage.setImageResource(R.drawable.ico_empty_no_article);
		mTitle.setText(R.string.story_submit_failed_title);
		mMessage.setText(R.string.story_correction_submitted_message_failed);

		mButton.setVisibility(GONE);
		return this;
	}

	/**
	 * Reuses the general no-stories title, with a near-me message in place of a category name.
	 */
	public MessageView bindNoStoriesNearMe() {
		reset();

		mImage.setImageResource(R.drawable.ico_empty_no_article);
		mTitle.setText(R.string.no_stories_title);
		mMessage.setText(R.string.no_stories_near_me);

		mButton.setVisibility(GONE);
		return this;
	}

	public MessageView bindNoLocation() {
		reset();

		mImage.setImageResource(R.drawable.ico_empty_location);
		mTitle.setText(R.string.no_location_title);
		mMessage.setText(R.string.no_location_resolved);

		mButton.setVisibility(GONE);
		return this;
	}

	/**
	 * Shares its image and message with bindLocationPermissionDenied; only the title and the
	 * button label differ.
	 */
	public MessageView bindLocationOff(OnClickListener buttonClickListener) {
		reset();

		mImage.setImageResource(R.drawable.ico_no_location);
		mTitle.setText(R.string.location_off_title);
		mMessage.setText(R.string.location_off);

		mButton.setVisibility(VISIBLE);
		mButton.setText(R.string.enable_location);
		mButton.setOnClickListener(buttonClickListener);
		return this;
	}

	public MessageView bindMyFeedNotConfigured() {
		reset();

		mImage.setImageResource(R.drawable.mynews_empty);
		mTitle.setText(R.string.my_feed_not_configured_title);
		mMessage.setText(R.string.my_feed_not_configured);

		mButton.setVisibility(GONE);
		return this;
	}

	/**
	 * Returns nothing, unlike the variants above, so it cannot be chained.
	 */
	public void bindCoachMyNews(OnClickListener onClickListener) {
		reset();

		mImage.setImageResource(R.drawable.mynews_onboarding);
		mTitle.setText(R.string.coach_my_news_title);
		mMessage.setText(R.string.coach_my_news_detail);

		mButton.setVisibility(VISIBLE);
		mButton.setText(R.string.coach_my_news_button);
		mButton.setOnClickListener(onClickListener);
	}

	public void bindNoMyFeedCategories() {
		reset();

		mImage.setImageResource(R.drawable.mynews_error);
		mTitle.setText(R.string.my_feed_not_available_title);
		mMessage.setText(R.string.my_feed_not_available_detail);

		mButton.setVisibility(GONE);
	}

	/**
	 * The title is built by formatting the permission string resource with the app name as its
	 * argument, so that resource must contain a matching placeholder.
	 */
	public void bindLocationPermissionDenied(OnClickListener buttonClickListener) {
		reset();

		mImage.setImageResource(R.drawable.ico_no_location);
		mTitle.setText(
				String.format(
						getResources().getString(R.string.location_permission_denied),
						getResources().getString(R.string.app_name)
				)
		);
		mMessage.setText(R.string.location_off);

		mButton.setVisibility(VISIBLE);
		mButton.setText(R.string.ask_again);
		mButton.setOnClickListener(buttonClickListener);
	}
}
