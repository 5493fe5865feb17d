/*
 * Hosts the navigation drawer and swaps the fragment in the main content area to match the drawer
 * item chosen. onCreate binds views and removes drawer items that the current station or resource
 * flags disable. It then either routes a deep link's host to a drawer item, or selects the home
 * item and compares the fetched push tags with the stored ones. Taps, deep links, dialog buttons
 * and back presses all end in setDrawerSelection, which keeps mCurrentItem and lets swapContent
 * decide whether the item stays checked. onStart adds a one-time notifications prompt, and
 * onResume refreshes the unread message badge and the weather accessory.
 */
package com.pk.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.papyrus.iface.IBackHandler;
import com.papyrus.ui.activity.PapyrusAlertActivity;
import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.papyrus.util.DialogCallbacks;
import com.papyrus.util.Res;
import com.papyrus.util.UIExecutor;
import com.pk.App;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.Prefs;
import com.pk.data.cache.PushTags;
import com.pk.data.model.Current;
import com.pk.data.model.UATag;
import com.pk.data.model.WeatherResponse;
import com.pk.data.push.UA;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.fragment.AboutFragment;
import com.pk.ui.fragment.FeaturedPostsFragment;
import com.pk.ui.fragment.LatestNewsFragment;
import com.pk.ui.fragment.LiveStreamingFragment;
import com.pk.ui.fragment.MoreNewsFragment;
import com.pk.ui.fragment.MyNewsTabsFragment;
import com.pk.ui.fragment.SubmitStoryFragment;
import com.pk.ui.fragment.TrafficFragment;
import com.pk.ui.fragment.WeatherFragment;
import com.pk.ui.fragment.WebFragment;
import com.pk.ui.view.WeatherAccessory;
import com.pk.util.Analytics;
import com.pk.util.Locator;

import java.util.List;

/**
 * Implements the drawer listener to receive item taps, and IBackHandler so that a back press away
 * from the home item returns to home.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, IBackHandler {

    @BindView(R.id.drawer)
    NavigationView mDrawer;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    /**
     * Action view of the message center item, styled as a badge in configureDrawerAccessories;
     * setMessageCenterCount shows or hides it.
     */
    private TextView mDrawerMessageCenterCounter;
    /**
     * The item last passed to setDrawerSelection; null until the first selection, which onCreate
     * makes on both of its paths.
     */
    private MenuItem mCurrentItem;

    /**
     * Per-instance flag: onStart runs every time the activity comes back to the foreground, and
     * this limits the prompt to one showing per activity instance.
     */
    private boolean notificationAlertShown;

    /**
     * Action view of the weather item, filled in by the weather fetch in onResume.
     */
    private WeatherAccessory weatherAccessory;
    /**
     * Item treated as home: the default selection, the fallback when a requested item is missing,
     * and the target of back presses.
     */
    int homeID = R.id.nav_latest_news;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Counted on every create so that Prefs.appWasLaunchedThrice can gate the notifications
        // prompt in onStart.
        Prefs.incrementAppLaunchCount();
        setNavigation(R.drawable.ic_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(mDrawer))
                    mDrawerLayout.closeDrawer(mDrawer);
                else mDrawerLayout.openDrawer(mDrawer);
            }
        });

        // The menu is inflated here, so it must exist before configureDrawerAccessories and
        // configureDrawer look up or remove its items.
        mDrawer.inflateMenu(R.menu.nav_drawer);
        mDrawer.setNavigationItemSelectedListener(this);

        // Accessories are read before configureDrawer runs, because that call may remove the
        // weather item, and findItem would then have no item to read the action view from.
        configureDrawerAccessories();
        configureDrawer();
        // Location updates are requested, with PushTags' own callback, only when PushTags reports
        // the current location as registered.
        if (PushTags.isCurrentLocationRegistered()){
            Locator.get().requestLocationUpdates(PushTags.locationCallback());
        }

        // A deep-link launch selects the link's target instead of home and skips the tag check
        // below.
        if (getIntent() != null && getIntent().getData() != null)
            handleDeeplink(getIntent().getData());
        else {
            selectDrawerID(homeID);
            checkForUATagsUpdate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shown only when Prefs reports three launches and the alerts screen was never visited,
        // and at most once per activity instance.
        if (Prefs.appWasLaunchedThrice() && !Prefs.profileVisited() && !notificationAlertShown) {
            // Set before the prompt is shown, so the onStart that runs when the activity returns
            // to the foreground after the prompt cannot show it again.
            notificationAlertShown = true;
            new PapyrusAlertActivity.Builder()
                  .title(Res.string(R.string.notifications_alert_title) + Res.string(R.string.app_name))
                  .message(R.string.notifications_alert_message)
                  .positive(Res.string(R.string.notifications_alert_button)+ Res.string(R.string.app_name))
                  .negative(R.string.dismiss)
                  .callbacks(new DialogCallbacks() {
                      @Override
                      public void onPositive() {
                          // The switch to the alerts item is handed to UIExecutor instead of
                          // running inside the dialog callback.
                          UIExecutor.get().execute(new Runnable() {
                              @Override
                              public void run() {
                                  selectDrawerID(R.id.nav_alerts);
                              }
                          });
                          // Records true when the user accepts; otherwise records false for any
                          // other outcome.
                          Analytics.trackConfigureNotifications(true);
                      }

                      @Override
                      public void otherwise() {
                          Analytics.trackConfigureNotifications(false);
                      }
                  })
                  .show();
        }
    }

    @Override
    public boolean handleBackPress() {
        // Away from home, back selects home and consumes the press; on home it returns false and
        // leaves the press unhandled here.
        if (mCurrentItem.getItemId() != homeID){
            selectDrawerID(homeID);
            return true;
        }
        return false;
    }

    @Override
    protected void configureToolbar(PapyrusToolbar toolbar) {
        super.configureToolbar(toolbar);
        setTitle("");
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Always reports the tap as handled; whether the item shows as checked is decided inside
        // setDrawerSelection.
        return setDrawerSelection(item);
    }

    /**
     * An item configureDrawer removed, such as a deep link's Watch Live, selects the home item.
     */
    public void selectDrawerID(int id) {
        MenuItem item = mDrawer.getMenu().findItem(id);
        setDrawerSelection(item != null ? item : mDrawer.getMenu().findItem(homeID));
    }

    /**
     * Unchecks the previous item, then checks the new one only if swapContent reports that it
     * replaced the content. Message center and share return false, so they stay unchecked while
     * mCurrentItem still points at them, and a later back press therefore selects home.
     */
    private boolean setDrawerSelection(MenuItem item) {
        if (mCurrentItem != null) mCurrentItem.setChecked(false);
        mCurrentItem = item;
        item.setChecked(swapContent(item.getItemId()));
        // Closes the drawer after every selection, including ones made in code such as deep links
        // and dialog buttons.
        mDrawerLayout.closeDrawer(mDrawer);
        return true;
    }

    private void configureDrawer() {
        // With no station, both Watch Live and Weather are removed. For example, a station with
        // notLivestream 1 and showWeather 1 loses Watch Live but keeps Weather, provided
        // weather_enabled is true.
        if (App.get().getStation() == null || App.get().getStation().notLivestream != 0)
            mDrawer.getMenu().removeItem(R.id.nav_watch_live);
        if (App.get().getStation() == null || !App.get().getResources().getBoolean(R.bool.weather_enabled) || App.get().getStation().showWeather == 0)
            mDrawer.getMenu().removeItem(R.id.nav_weather);
        // Traffic depends only on the resource flag, not on the station.
        if (!getResources().getBoolean(R.bool.traffic_enabled))
            mDrawer.getMenu().removeItem(R.id.nav_traffic);
    }

    /**
     * Returns true when the content area got, or was meant to get, a new fragment, and false for
     * items that open something else or are unknown. The deep link is read once and then cleared
     * from the intent, so only the first swap after launch can pass it on, and later selections
     * see null.
     */
    private boolean swapContent(int itemID) {
        Uri deeplink = getIntent() == null ? null : getIntent().getData();
        getIntent().setData(null);
        switch (itemID) {

            case R.id.nav_latest_news:
                setContent(LatestNewsFragment.newInstance(new ParamsBuilder()));
                return true;
            case R.id.nav_featured_stories:
                setContent(FeaturedPostsFragment.newInstance());
                return true;
            case R.id.nav_my_news:
                // My News is the only destination that receives the deep link, which is why the
                // saved, mynews, nearme and mynewspreferences hosts can all route here and still
                // pass their URI through.
                setContent(MyNewsTabsFragment.newInstance(deeplink));
                return true;
            case R.id.nav_message_center:
                // Opens a separate activity and leaves the current content in place, so it returns
                // false and the item stays unchecked.
                startActivity(new Intent(this, MessageCenterActivity.class));
                Analytics.trackMessageCenterView();
                return false;
            case R.id.nav_weather:
                setContent(WeatherFragment.newInstance());
                Analytics.trackLocalWeatherPageView();
                return true;
            case R.id.nav_traffic:
                setContent(TrafficFragment.newInstance());
                Analytics.trackTrafficView();
                return true;
            case R.id.nav_watch_live:
                setContent(LiveStreamingFragment.newInstance());
                Analytics.trackWatchLive();
                return true;
            case R.id.nav_more_news:
                setContent(MoreNewsFragment.newInstance());
                return true;
            case R.id.nav_alerts:
                setContent(PushAlertSettingsFragment.newInstance());
                Analytics.trackNotificationSettingsView();
                return true;
            case R.id.nav_share_tips:
                setContent(SubmitStoryFragment.newInstance());
                Analytics.trackShareStoryView();
                return true;
            case R.id.nav_share_app:
                // Shares a store address built from the package name through the system chooser;
                // the content does not change, so it returns false.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + App.get().getPackageName());
                startActivity(Intent.createChooser(i, "Share App"));
                Analytics.trackShareApp("Native");
                return false;
            case R.id.nav_contact_us:
                // With no station the content stays as it was, yet the item is still checked and
                // the view is still tracked; privacy policy and about track only when a station
                // exists.
                if (App.get().getStation() != null)
                    setContent(WebFragment.newInstance(Res.string(R.string.contact_us), App.get().getStation().contactUrl));
                Analytics.trackContactUsView();
                return true;
            case R.id.nav_terms_of_use:
                if (App.get().getStation() != null)
                    setContent(WebFragment.newInstance(Res.string(R.string.terms_of_use),App.get().getStation().termsUrl));
                Analytics.trackTermsOfUseView();
                return true;
            case R.id.nav_privacy_policy:
                if (App.get().getStation() != null){
                    setContent(WebFragment.newInstance(Res.string(R.string.privacy_policy), App.get().getStation().privacyUrl));
                    Analytics.trackPrivacyPolicyView();
                }
                return true;
            case R.id.nav_about:
                if (App.get().getStation() != null){
                    setContent(AboutFragment.newInstance());
                    Analytics.trackAboutView();
                }
                return true;
            // Any id not listed returns false, so the item is left unchecked.
            default:
                return false;
        }
    }

    /**
     * Several hosts share the My News item, and any unrecognised host falls back to latest news.
     */
    private void handleDeeplink(Uri deeplink) {
        switch (deeplink.getHost()) {
            case "saved":
                selectDrawerID(R.id.nav_my_news);
                break;
            case "mynews":
                selectDrawerID(R.id.nav_my_news);
                break;
            case "nearme":
                selectDrawerID(R.id.nav_my_news);
                break;
            case "watchlive":
                selectDrawerID(R.id.nav_watch_live);
                break;
            case "weather":
                selectDrawerID(R.id.nav_weather);
                break;
            case "traffic":
                selectDrawerID(R.id.nav_traffic);
                break;
            case "settings":
                selectDrawerID(R.id.nav_alerts);
                break;
            case "topnews":
                selectDrawerID(R.id.nav_featured_stories);
                break;
            case "mynewspreferences":
                selectDrawerID(R.id.nav_my_news);
                break;
            default:
                selectDrawerID(R.id.nav_latest_news);
                break;
        }
    }

    /**
     * Styles the message center action view as a 25dp red circle holding centered white text at
     * 12sp. The weather accessory is 25dp tall with content width. Both are centered vertically in
     * their FrameLayout.
     */
    private void configureDrawerAccessories() {
        mDrawerMessageCenterCounter = (TextView) MenuItemCompat.getActionView(mDrawer.getMenu().findItem(R.id.nav_message_center));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Res.dpi(25), Res.dpi(25));
        lp.gravity = Gravity.CENTER_VERTICAL;
        mDrawerMessageCenterCounter.setLayoutParams(lp);
        mDrawerMessageCenterCounter.setTypeface(null, Typeface.NORMAL);
        mDrawerMessageCenterCounter.setBackground(Res.drawable(R.drawable.circle_red));
        mDrawerMessageCenterCounter.setTextColor(Res.color(android.R.color.white));
        mDrawerMessageCenterCounter.setGravity(Gravity.CENTER);
        mDrawerMessageCenterCounter.setTextSize(12);

        weatherAccessory = (WeatherAccessory) MenuItemCompat.getActionView(mDrawer.getMenu().findItem(R.id.nav_weather));
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, Res.dpi(25));
        lp1.gravity = Gravity.CENTER_VERTICAL;
        weatherAccessory.setLayoutParams(lp1);
    }

    /**
     * For example, a count of 3 shows "3", while a count of 0 or below hides the badge instead of
     * showing 0.
     */
    private void setMessageCenterCount() {
        UA.getUnreadMessageCount(new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer value) {
                // The UI update happens inside the callback.
                if (value > 0) {
                    mDrawerMessageCenterCounter.setText(Integer.toString(value));
                    mDrawerMessageCenterCounter.setVisibility(View.VISIBLE);
                } else
                    mDrawerMessageCenterCounter.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the current tags and prompts a user who has already visited the alert settings when
     * the fetched tags differ from the stored ones. The comparison uses containsAll in both
     * directions, so stored [a, b] against fetched [b, a] counts as unchanged, while fetched [a,
     * b, c] triggers the prompt.
     */
    private void checkForUATagsUpdate(){
        Wordpress.fetchUATags(new TribCallback<List<UATag>>() {
            @Override
            public void onSuccess(List<UATag> result) {
                List<UATag> tags = PushTags.get();
                // Users who never opened the alerts screen are not prompted; a null list on either
                // side counts as a change.
                if (Prefs.profileVisited() && (result == null
                        || tags == null
                        || !result.containsAll(tags)
                        || !tags.containsAll(result))){
                    new PapyrusAlertActivity.Builder()
                    .title(R.string.notifications_changed_alert_title)
                    .message(R.string.notifications_changed_alert_message)
                    .positive(Res.string(R.string.notifications_alert_button)+ Res.string(R.string.app_name))
                    .negative(R.string.dismiss)
                    .callbacks(new DialogCallbacks() {
                        @Override
                        public void onPositive() {
                            UIExecutor.get().execute(new Runnable() {
                                @Override
                                public void run() {
                                    selectDrawerID(R.id.nav_alerts);
                                }
                            });
                            Analytics.trackConfigureNotifications(true);
                        }
                    }).show();
                }

                // Carry the registered state of stored tags over to the freshly fetched ones
                if (tags != null && result != null) {
                    // Each registered stored tag marks only the first fetched tag whose name is
                    // equal. Stored tags absent from the fetch are dropped when the list is
                    // replaced, and fetched tags with no registered match keep the flag they
                    // arrived with.
                    for (UATag tag: tags) {
                        if (tag != null && tag.registered){
                            for (UATag newTag: result){
                                // A stored tag with a null name carries nothing over.
                                if (tag.tag != null){
                                    if (tag.tag.equals(newTag.tag)){
                                        newTag.registered = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Saved even when null or when the prompt was shown, so the next launch compares
                // against this fetch.
                PushTags.set(result);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the badge picks up changes made in the message center
        // activity.
        setMessageCenterCount();
        Wordpress.fetchWeather(new TribCallback<WeatherResponse>() {
            @Override
            public void onSuccess(WeatherResponse result) {
                // Current conditions arrive through a second callback, and the view is bound
                // through runOnUiThread because that callback's thread is not known here.
                result.getCurrent(new ValueCallback<Current>() {
                    @Override
                    public void onReceiveValue(final Current value) {
                        runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                weatherAccessory.bind(value);
                            }
                        });
                    }
                });
            }
        });
    }


}
