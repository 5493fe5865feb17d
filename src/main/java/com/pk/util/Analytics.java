/*
 * Static front end for sending Google Analytics hits. Each public method either records a screen
 * view under a fixed or composed screen name, or sends an event built from a category, an action
 * and an optional label and value. Every hit is sent twice, once to each of two lazily created
 * trackers. Screen views also carry five custom dimensions held in one shared CustomDimensions
 * instance, so values set by the count setters and the category-taking methods persist and are
 * reused by every later screen view. Events sent through track carry none of these dimensions.
 */
package com.pk.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.papyrus.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.data.model.Category;
import com.pk.data.model.MenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Analytics {

	/**
	 * Gate for the on-screen debug toasts in track and trackScreenView. Returning false keeps both
	 * toast branches off; returning true shows every hit as a short toast.
	 */
	private static boolean verboseAnalytics() {
		return false;
	}

	// events
	private static final String CATEGORY_SPLASH_SCREEN = "Splash Screen";
	private static final String CATEGORY_ARTICLE = "Article";
	private static final String CATEGORY_VIDEO_NAMES = "Video Names";
	private static final String CATEGORY_USER_SATISFACTION_SURVEY = "User Satisfaction Survey";
	private static final String CATEGORY_FAVORITE = "Favorite";
	private static final String CATEGORY_SEARCH = "Search";
	private static final String CATEGORY_SHARE_APP = "Share App";
	private static final String CATEGORY_ALERT = "Alert";
	private static final String CATEGORY_ACCOUNT = "Account";
	private static final String CATEGORY_RADAR = "Radar";
	private static final String CATEGORY_WATCH_LIVE = "Watch Live";
	private static final String CATEGORY_BROWSER_VIEW = "Browser View";
	private static final String CATEGORY_MY_NEWS = "My News";
	private static final String CATEGORY_STORY_CORRECTION = "Story Correction";
	private static final String CATEGORY_SHARE_STORY = "Share Story";

	private static final String CATEGORY_SOCIAL_SHARE = "Social Share";

	// actions
	private static final String ACTION_SPONSORSHIP = "Sponsorship";
	private static final String ACTION_CLICK_THROUGH = "Click Through";
	private static final String ACTION_MY_NEWS_CUSTOMIZED = "My News Customized";
	private static final String ACTION_SET_UP_MY_NEWS_ACCEPTED_INITIALLY = "Set Up My News Accepted Initially";
	private static final String ACTION_MESSAGE_CENTER_CLICKED = "Message Center Clicked";
	private static final String ACTION_SCREEN_SHOWN = "Screen Shown";
	private static final String ACTION_PLAY = "Play";
	private static final String ACTION_FUTURE_RADAR = "Future Radar";
	private static final String ACTION_LOOP_RADAR = "Loop Radar";
	private static final String ACTION_CURRENT_LOCATION_TOGGLE = "Current Location Toggle";
	private static final String ACTION_PUSH_NOTIFICATION_TOGGLE = "Push Notification Toggle";
	private static final String ACTION_CURRENT_LOCATION_REQUESTED = "Current Location Request";
	private static final String ACTION_PUSH_NOTIFICATION_REQUEST = "Push Notification Request";
	private static final String ACTION_SEARCH_PERFORMED = "Search Performed";

	private static final String ACTION_SUBMIT = "Submit";
	private static final String ACTION_VIEW_AND_SCROLL = "View & Scroll";
	private static final String ACTION_ARTICLE_NAMES = "Article Names";
	private static final String ACTION_VIDEO_NAMES = "Video Names";
	private static final String ACTION_VIDEO_PLAY_START = "Video Play Start";
	private static final String ACTION_VIDEO_PLAY_STOP = "Video Play Stop (Pause)";
	private static final String ACTION_WEB_VIDEO_START = "Web Video Play Start";

	private static final String ACTION_VIEWED = "Viewed";

	// screen view
	private static final String SCREEN_LATEST_NEWS = "Latest News";
	private static final String SCREEN_TOP_STORIES = "Top Stories";
	private static final String SCREEN_MORE_NEWS = "More News";
	/**
	 * Starts with a space because trackMoreNewsArticleView appends it to a category name; for
	 * example, "Sports" becomes "Sports Article".
	 */
	private static final String SCREEN_MORE_NEWS_ARTICLE = " Article";
	private static final String SCREEN_LATEST_NEWS_ARTICLE = "Latest News Article";
	private static final String SCREEN_MY_NEWS = "My News";
	private static final String SCREEN_MY_NEWS_ARTICLE = "My News Article";
	private static final String SCREEN_TOP_STORY_ARTICLE = "Top Story Article";
	private static final String SCREEN_MESSAGE_CENTER = "Message Center";
	/**
	 * Holds the same text as SCREEN_PUSH_ARTICLE, so message-center article views and push article
	 * views are reported under one screen name.
	 */
	private static final String SCREEN_MESSAGE_CENTER_ARTICLE = "Push Article";
	private static final String SCREEN_PUSH_ARTICLE = "Push Article";
	private static final String SCREEN_LOCAL_WEATHER_PAGE = "Local Weather Page";
	private static final String SCREEN_TRAFFIC = "Traffic";
	private static final String SCREEN_RADAR = "Radar";
	private static final String SCREEN_WATCH_LIVE = "Watch Live";
	private static final String SCREEN_SEARCH = "Search";
	private static final String SCREEN_SHARE_STORY = "Share Story";
	private static final String SCREEN_SEARCH_ARTICLE = "Search Article";
	private static final String SCREEN_TERMS_OF_USE = "Terms Of Use";
	private static final String SCREEN_PRIVACY_POLICY = "Privacy Policy";
	private static final String SCREEN_ABOUT = "About";
	private static final String SCREEN_MY_NEWS_PREFERENCES = "My News Preferences";
	private static final String SCREEN_CONTACT_US = "Contact Us";
	private static final String SCREEN_STORY_CORRECTION = "Story Correction";
	private static final String SCREEN_NOTIFICATION_SETTINGS = "Notification Settings";

	/**
	 * Used as actions for Favorite events, telling whether a bookmark was made from a list or from
	 * an article.
	 */
	private static final String ACTION_ARTICLE_SCREEN = "Article Screen";
	private static final String ACTION_CATEGORY_SCREEN = "Category Screen";

	/**
	 * Selects which of the two cached tracker fields get returns.
	 */
	private enum Trackers {
		GLOBAL_TRACKER, // Tracker is used only to track Global Analytics logging
		LOCAL_TRACKER // Tracker used to track App specific logging
	}

	/**
	 * Shared mutable state for all screen views; values written here stay until overwritten and
	 * are applied to every later screen hit.
	 */
	private static CustomDimensions dimensions = new CustomDimensions();

	/**
	 * Both trackers stay null until the first get call for their type and are then reused for the
	 * life of the process.
	 */
	private static Tracker tracker;
	private static Tracker globalTracker;

	/**
	 * Creates the requested tracker on first use from its tracking-id string resource and caches
	 * it. Any value other than LOCAL_TRACKER takes the global branch.
	 */
	private static Tracker get(Trackers trackerType) {
		if (trackerType == Trackers.LOCAL_TRACKER) {
			if (tracker == null) {
				GoogleAnalytics analytics = GoogleAnalytics.getInstance(App.get());
				String trackingId = App.get().getString(R.string.google_analytics_tracking_id);
				tracker = analytics.newTracker(trackingId);
			}
			return tracker;
		} else {
			if (globalTracker == null) {
				GoogleAnalytics analytics = GoogleAnalytics.getInstance(App.get());
				String trackingId = App.get().getString(R.string.google_analytics_tracking_id_global);
				globalTracker = analytics.newTracker(trackingId);
			}
			return globalTracker;
		}

	}

	/**
	 * Sends the same hit map to the local tracker first and then the global one, creating either
	 * tracker on the way if needed.
	 */
	private static void track(final Map<String, String> event) {
		get(Trackers.LOCAL_TRACKER).send(event);
		get(Trackers.GLOBAL_TRACKER).send(event);
		if (verboseAnalytics()) {
			// A Toast must be shown from a thread with a Looper, so posting to the main looper
			// lets this branch work when track is called from any thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					StringBuilder data = new StringBuilder();
					// Shows one "key: value" line per field of the hit map.
					for (String key : event.keySet()) {
						data.append(key)
								.append(": ")
								.append(event.get(key))
								.append("\n");
					}
					Toast.makeText(App.get(), data.toString(), Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}

	/**
	 * Builds one screen-view hit, adds the custom dimensions, and sends it to both trackers. The
	 * screen name is set on each tracker just before that tracker's send so the hit carries the
	 * name.
	 */
	private static void trackScreenView(final String screenName) {
		if (verboseAnalytics()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(App.get(), String.format("ScreenView: %s", screenName), Toast.LENGTH_SHORT)
							.show();
				}
			});
		}

		// The dimensions are applied once to the builder, and build is called separately for each
		// tracker, so both receive the same fields.
		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
		dimensions.apply(builder);
		// Local tracking
		get(Trackers.LOCAL_TRACKER).setScreenName(screenName);
		get(Trackers.LOCAL_TRACKER).send(builder.build());
		// Global tracking
		get(Trackers.GLOBAL_TRACKER).setScreenName(screenName);
		get(Trackers.GLOBAL_TRACKER).send(builder.build());
	}

	/**
	 * Sends nothing. It stores the count as text for dimension 3, and every later screen view uses
	 * it; for example, 12 is stored as "12".
	 */
	public static void trackArticleViewCount(int count) {
		dimensions.articleViewCount = Integer.toString(count);
	}

	/**
	 * Replaces dimension 4 for later screen views; nothing is sent here.
	 */
	public static void trackArticleSwipeCount(int count) {
		dimensions.articleSwipeCount = Integer.toString(count);
	}

	/**
	 * Replaces dimension 5 for later screen views; nothing is sent here.
	 */
	public static void trackVideoPlayCount(int count) {
		dimensions.videoPlayCount = Integer.toString(count);
	}

	public static void trackLatestNewsView() {
		trackScreenView(SCREEN_LATEST_NEWS);
	}

	public static void trackMyNewsView() {
		trackScreenView(SCREEN_MY_NEWS);
	}

	public static void trackTopStoriesView() {
		trackScreenView(SCREEN_TOP_STORIES);
	}

	public static void trackMoreNewsView() {
		trackScreenView(SCREEN_MORE_NEWS);
	}

	/**
	 * Sets dimension 2 before the screen view is sent. The category is never cleared, so later
	 * screen views without a category, such as trackLatestNewsView, still carry the last one set.
	 */
	public static void trackLatestNewsArticleView(Category postCategory) {
		dimensions.category(postCategory);
		trackScreenView(SCREEN_LATEST_NEWS_ARTICLE);
	}

	public static void trackMyNewsArticleView(Category postCategory) {
		dimensions.category(postCategory);
		trackScreenView(SCREEN_MY_NEWS_ARTICLE);
	}

	public static void trackTopStoryArticleView(Category postCategory) {
		dimensions.category(postCategory);
		trackScreenView(SCREEN_TOP_STORY_ARTICLE);
	}

	/**
	 * The screen name is composed rather than fixed; for example, category "Weather" gives
	 * "Weather Article".
	 */
	public static void trackMoreNewsArticleView(String category, Category postCategory) {
		dimensions.category(postCategory);
		trackScreenView(category + SCREEN_MORE_NEWS_ARTICLE);
	}

	public static void trackPushArticleView(Category postCategory) {
		dimensions.category(postCategory);
		trackScreenView(SCREEN_PUSH_ARTICLE);
	}

	public static void trackMessageCenterView() {
		trackScreenView(SCREEN_MESSAGE_CENTER);
	}

	public static void trackMessageCenterArticleView(Category postCategory) {
		dimensions.category(postCategory);
		trackScreenView(SCREEN_MESSAGE_CENTER_ARTICLE);
	}

	public static void trackLocalWeatherPageView() {
		trackScreenView(SCREEN_LOCAL_WEATHER_PAGE);
	}

	public static void trackRadarView() {
		trackScreenView(SCREEN_RADAR);
	}

	public static void trackWatchLive() {
		trackScreenView(SCREEN_WATCH_LIVE);
	}

	public static void trackTrafficView() {
		trackScreenView(SCREEN_TRAFFIC);
	}

	public static void trackSearchView() {
		trackScreenView(SCREEN_SEARCH);
	}

	public static void trackShareStoryView() {
		trackScreenView(SCREEN_SHARE_STORY);
	}

	public static void trackTermsOfUseView() {
		trackScreenView(SCREEN_TERMS_OF_USE);
	}

	public static void trackPrivacyPolicyView() {
		trackScreenView(SCREEN_PRIVACY_POLICY);
	}

	public static void trackAboutView() {
		trackScreenView(SCREEN_ABOUT);
	}

	public static void trackContactUsView() {
		trackScreenView(SCREEN_CONTACT_US);
	}

	public static void trackMyNewsPreferencesView() {
		trackScreenView(SCREEN_MY_NEWS_PREFERENCES);
	}

	public static void trackStoryCorrectionView() {
		trackScreenView(SCREEN_STORY_CORRECTION);
	}

	public static void trackNotificationSettingsView() {
		trackScreenView(SCREEN_NOTIFICATION_SETTINGS);
	}

	public static void trackSearchArticle() {
		trackScreenView(SCREEN_SEARCH_ARTICLE);
	}

	/**
	 * The value is the scroll percentage, sent as an event value with the category as label.
	 */
	public static void trackArticle(String category, int percent) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_ARTICLE)
				.setAction(ACTION_VIEW_AND_SCROLL)
				.setLabel(category)
				.setValue(percent)
				.build());

	}

	/**
	 * One start produces two separate events, so it is counted under both the start action and the
	 * video-names action.
	 */
	public static void trackOoyalaStart(String slug, String category) {
		// Category: Article
		// Action: Video Play Start
		// Label: <Category Name>
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_ARTICLE)
				.setAction(ACTION_VIDEO_PLAY_START)
				.setLabel(category)
				.build());
		// Category: Article
		// Action: Video Names
		// Label: "Native: $slug"
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_ARTICLE)
				.setAction(ACTION_VIDEO_NAMES)
				.setLabel(String.format("Native: %s", slug))
				.build());
	}

	/**
	 * The value is how far through the video playback had got when paused.
	 */
	public static void trackOoyalaPause(String category, int percent) {
		// Category: Article
		// Action: Video Play Stop (Pause)
		// Label: <Category Name>
		// Value: <Percent Way Through Video>
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_ARTICLE)
				.setAction(ACTION_VIDEO_PLAY_STOP)
				.setLabel(category)
				.setValue(percent)
				.build());

	}

	/**
	 * Mirrors trackOoyalaStart, but uses the web start action and a "Web: " prefix so web and
	 * native plays can be told apart.
	 */
	public static void trackWebVideoStart(String slug, String category) {
		// Category: Article
		// Action: Web Video Play Start
		// Label: <Category Name>
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_ARTICLE)
				.setAction(ACTION_WEB_VIDEO_START)
				.setLabel(category)
				.build());
		// Category: Article
		// Action: Video Names
		// Label: "Web: $slug"
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_ARTICLE)
				.setAction(ACTION_VIDEO_NAMES)
				.setLabel(String.format("Web: %s", slug))
				.build());
	}

	/**
	 * The article slug is the label, so each article is counted under its own name.
	 */
	public static void trackPostViewed(String articleSlug) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_ARTICLE)
				.setAction(ACTION_ARTICLE_NAMES)
				.setLabel(articleSlug)
				.build());
	}

	public static void trackUserSatisfactionViewed() {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_USER_SATISFACTION_SURVEY)
				.setAction(ACTION_VIEWED)
				.build());
	}

	/**
	 * The result is folded into the action text rather than a label; for example, false gives
	 * "Clicked Not Satisfied".
	 */
	public static void trackUserSatisfaction(boolean positive) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_USER_SATISFACTION_SURVEY)
				.setAction(String.format("Clicked %s", positive
						? "Satisfied"
						: "Not Satisfied"))
				.build());
	}

	/**
	 * For example, true gives the action "Feedback Email = Yes".
	 */
	public static void trackFeedback(boolean providedFeedback) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_USER_SATISFACTION_SURVEY)
				.setAction(String.format("Feedback Email = %s", providedFeedback
						? "Yes"
						: "No"))
				.build());
	}

	/**
	 * For example, false gives the action "App Store Rating = No".
	 */
	public static void trackRating(boolean gaveRating) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_USER_SATISFACTION_SURVEY)
				.setAction(String.format("App Store Rating = %s", gaveRating
						? "Yes"
						: "No"))
				.build());
	}

	/**
	 * Differs from trackBookmarkFromPost only in the action, which records that the bookmark came
	 * from a list screen.
	 */
	public static void trackBookmarkFromList(String category) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_FAVORITE)
				.setAction(ACTION_CATEGORY_SCREEN)
				.setLabel(category)
				.build());
	}

	public static void trackBookmarkFromPost(String category) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_FAVORITE)
				.setAction(ACTION_ARTICLE_SCREEN)
				.setLabel(category)
				.build());
	}

	/**
	 * The caller's share type becomes the action, so each share target appears as its own action
	 * under Social Share.
	 */
	public static void trackSharePost(String shareType, String category) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_SOCIAL_SHARE)
				.setAction(shareType)
				.setLabel(category)
				.build());
	}

	public static void trackUGCUpload() {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_SHARE_STORY)
				.setAction(ACTION_SUBMIT)
				.build());
	}

	public static void trackSearch(String query) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_SEARCH)
				.setAction(ACTION_SEARCH_PERFORMED)
				.setLabel(query)
				.build());
	}

	/**
	 * The share type is the action, and no label is set.
	 */
	public static void trackShareApp(String shareType) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_SHARE_APP)
				.setAction(shareType)
				.build());
	}

	/**
	 * The answer is sent as a "Yes" or "No" label under the push-notification request action.
	 */
	public static void trackConfigureNotifications(boolean pressedYes) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_ALERT)
				.setAction(ACTION_PUSH_NOTIFICATION_REQUEST)
				.setLabel(pressedYes
						? "Yes"
						: "No")
				.build());
	}

	/**
	 * Same form as trackConfigureNotifications, but under the location request action.
	 */
	public static void trackConfigureLocation(boolean pressedYes) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_ALERT)
				.setAction(ACTION_CURRENT_LOCATION_REQUESTED)
				.setLabel(pressedYes
						? "Yes"
						: "No")
				.build());
	}

	/**
	 * The switch state becomes an "On" or "Off" label.
	 */
	public static void trackPushToggled(boolean checked) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_ACCOUNT)
				.setAction(ACTION_PUSH_NOTIFICATION_TOGGLE)
				.setLabel(checked
						? "On"
						: "Off")
				.build());
	}

	/**
	 * Same form as trackPushToggled, but under the current-location toggle action.
	 */
	public static void trackCurrentLocationToggled(boolean checked) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_ACCOUNT)
				.setAction(ACTION_CURRENT_LOCATION_TOGGLE)
				.setLabel(checked
						? "On"
						: "Off")
				.build());
	}

	/**
	 * The caller's state string is passed through unchanged as the label.
	 */
	public static void trackRadarLoopState(String state) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_RADAR)
				.setAction(ACTION_LOOP_RADAR)
				.setLabel(state)
				.build());
	}

	public static void trackRadarFutureState(String state) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_RADAR)
				.setAction(ACTION_FUTURE_RADAR)
				.setLabel(state)
				.build());
	}

	public static void trackLiveVideoPlay() {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_WATCH_LIVE)
				.setAction(ACTION_PLAY)
				.build());
	}

	public static void trackBrowserViewPresented(String category) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_BROWSER_VIEW)
				.setAction(ACTION_SCREEN_SHOWN)
				.setLabel(category)
				.build());
	}

	public static void trackBrowserViewClicked(String category) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_BROWSER_VIEW)
				.setAction(ACTION_CLICK_THROUGH)
				.setLabel(category)
				.build());
	}

	/**
	 * Joins the item titles in list order with ", " into one label; for example, titles Local and
	 * Sports give "Local, Sports". A null list throws NullPointerException on the size call.
	 */
	public static void trackMyNewsCustomized(List<MenuItem> categories) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < categories.size(); i++) {
			titles.add(categories.get(i).title);
		}
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_MY_NEWS)
				.setAction(ACTION_MY_NEWS_CUSTOMIZED)
				.setLabel(TextUtils.join(", ", titles))
				.build());
	}

	public static void trackSetUpMyNewsFromCoachmark() {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_MY_NEWS)
				.setAction(ACTION_SET_UP_MY_NEWS_ACCEPTED_INITIALLY)
				.build());
	}

	public static void trackMessagingCenter() {}

	public static void trackStoryCorrectionSubmission() {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_STORY_CORRECTION)
				.setAction(ACTION_SUBMIT)
				.build());
	}

	/**
	 * The sponsor image URL is the label, so each sponsor image is counted separately.
	 */
	public static void trackSplashScreenSponsor(String imageUrl) {
		track(new HitBuilders.EventBuilder()
				.setCategory(CATEGORY_SPLASH_SCREEN)
				.setAction(ACTION_SPONSORSHIP)
				.setLabel(imageUrl)
				.build());
	}

	/**
	 * Holds the text for custom dimension indexes 1 to 5. A null field means not set yet; apply
	 * fills most of them lazily on first use.
	 */
	private static class CustomDimensions {
		/**
		 * Defined Custom Dimensions:
		 * CallLetter = 1
		 * Category= 2
		 * ArticleViewCount = 3
		 * ArticleSwipeCount = 4
		 * VideoPlayCount = 5
		 */
		String callLetters = null;// R.string.call_letters
		/**
		 * Stays null until category is called. While it is null, apply leaves dimension 2 off the
		 * hit.
		 */
		String category = null;
		String articleViewCount = null;
		String articleSwipeCount = null;
		String videoPlayCount = null;

		/**
		 * A null category or an empty name is reported as "Uncategorized"; otherwise the
		 * category's name is used as is.
		 */
		public void category(Category postCategory) {
			category = (postCategory == null || TextUtils.isEmpty(postCategory.name))
					   ? "Uncategorized"
					   : postCategory.name;
		}

		/**
		 * Each defaulted value is read once and cached in its field. Later changes in Prefs are
		 * not seen unless the matching track*Count setter overwrites the field.
		 */
		public void apply(HitBuilders.ScreenViewBuilder builder) {
			if (callLetters == null) {
				// The call letters come from a string resource on the first screen view and are
				// reused afterwards.
				callLetters = Res.string(R.string.call_letters);
			}
			builder.setCustomDimension(1, callLetters);
			if (category != null) {
				builder.setCustomDimension(2, category);
			}
			if (articleViewCount == null) {
				// The stored article view count is read only on the first screen view, unless
				// trackArticleViewCount has already set it.
				articleViewCount = Integer.toString(Prefs.getArticleViewCount());
			}
			builder.setCustomDimension(3, articleViewCount);
			if (articleSwipeCount == null) {
				// The first time the swipe count is needed, the stored count is reset in Prefs
				// before it is read. Dimension 4 therefore starts from the value left by that
				// reset, not from a count kept from before.
				Prefs.resetArticleSwipeCount();
				articleSwipeCount = Integer.toString(Prefs.getArticleSwipeCount());
			}
			builder.setCustomDimension(4, articleSwipeCount);
			if (videoPlayCount == null) {
				videoPlayCount = Integer.toString(Prefs.getVideoPlayCount());
			}
			builder.setCustomDimension(5, videoPlayCount);
		}
	}

}
