/*
 * Robolectric tests for the My News tabs, opened the way a deep link does: the link's host selects
 * the pager page, with 0 for "mynewspreferences", 1 for "nearme" and 2 for "saved". open() checks
 * that the pager landed on that page and returns its fragment. The tests cover feed setup through
 * the preferences screen and its result, location permission and location-off states for Near Me,
 * and saving and removing bookmarks from both the pager and the list. The ZipGeocoder shadow
 * answers geocoding, and answer() replies to permission requests that the activity's shadow
 * records as started intents.
 */
package com.pk.ui.fragment;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.pk.ui.fragment.LatestNewsFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;

import com.pk.App;
import com.pk.R;
import com.pk.Wait;
import com.pk.data.api.PostLoader;
import com.pk.data.cache.Bookmarks;
import com.pk.data.cache.PushTagsTest;
import com.pk.data.util.ParamsBuilder;
import com.pk.server.LocalServer;
import com.pk.ui.activity.BaseActivity;
import com.pk.ui.activity.BookmarkPagerActivity;
import com.pk.ui.activity.MyNewsPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTagsTest.ZipGeocoder.class)
public class MyNewsTabsFragmentTest {

    /**
     * Extra keys under which the framework's permission-request intent carries the requested names
     * and the grant results; answer() reads the first and replies with both.
     */
    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** My News as MainActivity opens it for a deep link; the page the link picks. */
    private <T> T open(String host, int page) {
        // The link is the app's deep-link scheme resource followed by "://" and the host.
        activity.setContent(MyNewsTabsFragment.newInstance(Uri.parse(App.get().getString(R.string.deep_link_scheme) + "://" + host)));
        Wait.until(() -> true);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.papyrus_pager);
        assertEquals(page, pager.getCurrentItem());
        // The cast to T is unchecked; a wrong type only fails when the caller assigns the result.
        return (T) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
    }

    /** The bookmark: the last button on the toolbar. */
    private static View bookmark(ViewGroup toolbar) {
        // Every child is scanned and the last ImageButton kept, so the result is null when the
        // toolbar has none.
        View last = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) last = toolbar.getChildAt(i);
        }
        return last;
    }

    @Test
    public void chosenCategoriesFillMyFeed() {
        MyFeedFragment feed = open("mynewspreferences", 0);
        Wait.until(() -> feed.messageView.getVisibility() == View.VISIBLE);
        assertEquals(App.get().getString(R.string.my_feed_not_configured_title), text(feed.messageView, R.id.message_title));

        // Opening the feed through this link leaves the preferences screen started for a result;
        // its recorded intent is used to build that screen.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        MyNewsPreferences prefs = Robolectric.buildActivity(MyNewsPreferences.class, started.intent).setup().get();
        RecyclerView list = (RecyclerView) prefs.findViewById(R.id.list_categories);
        // More than four children means the category rows are bound and can be tapped.
        Wait.until(() -> list.getChildCount() > 4);
        // Sports, Weather and News are switched on here; News, in the first row, is then switched
        // off again, leaving Sports and Weather.
        for (int i = 0; i < list.getChildCount(); i++) {
            String title = text(list.getChildAt(i), R.id.switch_text);
            if (title.equals("Sports") || title.equals("Weather") || title.equals("News")) {
                list.getChildAt(i).findViewById(R.id.switch_switch).performClick();
            }
        }
        // a second tap takes News off again
        Switch news = (Switch) list.getChildAt(0).findViewById(R.id.switch_switch);
        assertTrue(news.isChecked());
        news.performClick();
        prefs.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(prefs).getResultCode());
        // The preferences result is fed back with the original request intent, so the feed
        // receives the chosen categories.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(prefs).getResultIntent());
        // the ten posts in sports or weather
        Wait.until(() -> feed.loader != null && feed.loader.getCount() == 10);
        assertEquals(View.GONE, feed.messageView.getVisibility());
    }

    @Test
    public void preferencesWithoutAMenuSayThereAreNoCategories() {
        // offline, with no menu kept
        ConnectivityManager manager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // Launched with a no-op callback; the intent it starts is taken from the activity's
        // shadow.
        MyNewsPreferences.launch((code, data) -> { });
        MyNewsPreferences prefs = Robolectric.buildActivity(MyNewsPreferences.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(App.get().getString(R.string.my_feed_not_available_title), text(prefs.findViewById(R.id.view_message), R.id.message_title));
    }

    @Test
    public void nearMeListsThePostsNearTheDeviceAndNamesThePlace() {
        // Both location permissions are granted and a GPS fix at 40.0, -75.1, stamped with the
        // current time, is simulated before the page opens.
        shadowOf(App.get()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.0);
        location.setLongitude(-75.1);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) App.get().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        NearMeFragment near = open("nearme", 1);
        Wait.until(() -> near.loader != null && near.loader.getCount() == 3);
        // The server returns three posts in the order 106, 116, 107.
        assertEquals("106", near.loader.postAtIndex(0).id);
        assertEquals("116", near.loader.postAtIndex(1).id);
        assertEquals("107", near.loader.postAtIndex(2).id);
        // The place name comes from the geocoder shadow, so this wait depends on that shadow
        // answering for these coordinates.
        Wait.until(() -> near.whereLabel.getText().toString().equals("Showing stories near 60601"));
    }

    /** Answers the last permission request as the system's dialog does. */
    private void answer(int result) {
        // Takes the permission intent the fragment started and gives every requested name the same
        // result, returned with RESULT_OK.
        Intent request = shadowOf(activity).getNextStartedActivity();
        String[] names = request.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(NAMES, names).putExtra(RESULTS, results));
    }

    @Test
    public void nearMeAsksAgainAfterADenialAndAsksForLocationWhenItIsOff() {
        NearMeFragment near = open("nearme", 1);
        answer(PackageManager.PERMISSION_DENIED);
        // After a denial the message view offers to ask again.
        assertEquals(View.VISIBLE, near.messageView.getVisibility());
        assertEquals("Ask again", text(near.messageView, R.id.message_button));

        // the system would still explain the request, so it is asked again
        shadowOf(App.get().getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        near.messageView.findViewById(R.id.message_button).performClick();
        // Location is switched off and the permissions are granted before the grant is delivered,
        // so the fragment reaches the location-off state with an enable-location button.
        shadowOf((LocationManager) App.get().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        shadowOf(App.get()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(App.get().getString(R.string.location_off_title), text(near.messageView, R.id.message_title));
        assertEquals(App.get().getString(R.string.enable_location), text(near.messageView, R.id.message_button));
    }

    @Test
    public void aFailedFetchStillSavesTheOtherPassedPostsAndLoadsTheList() throws Exception {
        // With the server down the fetch fails; the wait expects "102" to be bookmarked and the
        // message view shown all the same. The finally block restarts the server for later tests.
        LocalServer.stop();
        try {
            BookmarksFragment saved = BookmarksFragment.newInstance(new String[]{"101", "102"});
            activity.setContent(saved);
            Wait.until(() -> Bookmarks.contains("102") && saved.messageView.getVisibility() == View.VISIBLE);
        } finally {
            LocalServer.start();
        }
    }

    @Test
    public void savedListsOpensAndDropsBookmarkedPosts() {
        // A default-parameter loader supplies two real post ids, which are bookmarked before the
        // saved page opens.
        PostLoader loader = PostLoader.retreive(new ParamsBuilder());
        loader.ensureInit();
        Wait.until(() -> loader.getCount() > 1);
        String first = loader.postAtIndex(0).id;
        String second = loader.postAtIndex(1).id;
        Bookmarks.add(first);
        Bookmarks.add(second);

        BookmarksFragment saved = open("saved", 2);
        Wait.until(() -> saved.adapter.getItemCount() == 2);
        // A second wait, because the adapter can report two items before layout has bound a holder
        // for position 0.
        Wait.until(() -> saved.recyclerView.findViewHolderForAdapterPosition(0) != null);
        saved.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_preview).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BookmarkPagerActivity.class.getName(), started.intent.getComponent().getClassName());
        BookmarkPagerActivity pager = Robolectric.buildActivity(BookmarkPagerActivity.class, started.intent).setup().get();
        ViewPager pages = (ViewPager) pager.findViewById(R.id.pager);
        Wait.until(() -> pages.getAdapter() != null);
        // swiped to the second post, its bookmark is taken off there
        pages.setCurrentItem(1);
        Wait.until(() -> true);
        bookmark(pager.getToolbar()).performClick();
        assertEquals(1, saved.adapter.getItemCount());
        assertEquals(first, saved.adapter.postAtIndex(0).id);
        pager.onBackPressed();
        // Going back reports the page that was last shown, index 1, in the result's "index" extra.
        assertEquals(1, shadowOf(pager).getResultIntent().getIntExtra("index", -1));

        // the last one taken off in the list itself
        Wait.until(() -> saved.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // Removing the only remaining bookmark from its row empties the list, and the no-bookmarks
        // message appears.
        saved.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.right_layout).performClick();
        assertEquals(View.VISIBLE, saved.messageView.getVisibility());
        assertEquals(App.get().getString(R.string.no_bookmarks_title), text(saved.messageView, R.id.message_title));
        // ButterKnife takes clicks again once the main looper runs what the click posted
        Wait.until(() -> true);
    }
}
