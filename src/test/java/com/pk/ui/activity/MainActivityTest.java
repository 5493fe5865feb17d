/*
 * Robolectric tests for MainActivity's drawer screens, its deep links, the alert-settings prompt
 * shown on launch and the syncing of push tags, run against a local HTTP server whose
 * LocalServer.BASE prefixes every asserted URL. Before each test, setUp fetches the station and
 * waits until App holds it, so each test opens MainActivity with a station in place. Started
 * activities are read in order from the application's shadow and consumed one by one. Screens are
 * checked through the fragment in R.id.papyrus_content. The helpers next(), content() and open()
 * are package-visible so that SplashActivityTest can reuse them.
 */
package com.pk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.papyrus.ui.activity.PapyrusAlertActivity;
import com.pk.App;
import com.pk.R;
import com.pk.Wait;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.DB;
import com.pk.data.cache.Prefs;
import com.pk.data.cache.PushTags;
import com.pk.data.model.Station;
import com.pk.data.model.UATag;
import com.pk.server.LocalServer;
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
import com.pk.data.TribCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        // the station, as the app has it after its start
        Wordpress.fetchStation(new TribCallback<Station>() {
            // onSuccess is left empty because the test needs only the side effect on App, which
            // the wait below checks.
            @Override
            public void onSuccess(Station result) {
            }
        });
        // Without this wait, aDeepLinkToAnItemTheStationRulesOutOpensLatestNews would dereference
        // a null station through App.get().getStation().
        Wait.until(() -> App.get().getStation() != null);
    }

    /**
     * peekNextStartedActivity leaves the intent queued while getNextStartedActivity removes it, so
     * repeated calls return successive starts in the order they were made.
     */
    static Intent next() {
        Wait.until(() -> shadowOf(App.get()).peekNextStartedActivity() != null);
        return shadowOf(App.get()).getNextStartedActivity();
    }

    /**
     * Waits because the fragment transaction can land after the triggering call returns, then
     * repeats the same lookup once it is non-null.
     */
    static Fragment content(MainActivity main) {
        Wait.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.papyrus_content) != null);
        return main.getSupportFragmentManager().findFragmentById(R.id.papyrus_content);
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the drawer exists and the
     * first screen is being added when this returns.
     */
    static MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * The looper is drained before content() reads the container; otherwise the previous screen's
     * fragment, which is still non-null, could be returned instead of the new one.
     */
    private static Fragment select(MainActivity main, int id) {
        main.selectDrawerID(id);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return content(main);
    }

    @Test
    public void everyDrawerItemOpensItsScreenAndBackReturnsToLatestNews() {
        MainActivity main = open(new Intent(App.get(), MainActivity.class));
        Menu menu = ((android.support.design.widget.NavigationView) main.findViewById(R.id.drawer)).getMenu();
        // Fifteen items with the default station; itemsTheStationRulesOutAreGone expects 13 once
        // live streaming and weather are removed.
        assertEquals(15, menu.size());
        assertTrue(content(main) instanceof LatestNewsFragment);
        TextView temperature = (TextView) menu.findItem(R.id.nav_weather).getActionView().findViewById(R.id.temperature_value);
        // The weather item's action view carries a live reading; the test waits for it to begin
        // with "46" before switching screens.
        Wait.until(() -> temperature.getText().toString().startsWith("46"));

        // Each pair is a drawer ID and the exact fragment class it must put in the content
        // container. The list ends on About, which the lines after the loop inspect.
        Object[][] screens = {
                {R.id.nav_featured_stories, FeaturedPostsFragment.class}, {R.id.nav_my_news, MyNewsTabsFragment.class},
                {R.id.nav_weather, WeatherFragment.class}, {R.id.nav_traffic, TrafficFragment.class},
                {R.id.nav_watch_live, LiveStreamingFragment.class}, {R.id.nav_more_news, MoreNewsFragment.class},
                {R.id.nav_alerts, PushAlertSettingsFragment.class}, {R.id.nav_share_tips, SubmitStoryFragment.class},
                {R.id.nav_about, AboutFragment.class}};
        for (Object[] screen : screens) {
            // The ID is cast to Integer because the table is Object[][]. getClass() is compared
            // exactly, so a subclass of the expected fragment would fail.
            assertEquals(screen[1], select(main, (Integer) screen[0]).getClass());
        }
        // The loop left the About screen showing, so content() returns it without another
        // selection.
        AboutFragment about = (AboutFragment) content(main);
        assertEquals("PK News", ((TextView) about.getView().findViewById(R.id.station_name)).getText().toString());
        assertEquals("4.0.7", ((TextView) about.getView().findViewById(R.id.version_name)).getText().toString());
        assertEquals(6, ((ListView) about.getView().findViewById(R.id.acknowledge_list)).getAdapter().getCount());

        // pages and urls are parallel arrays; for example, index 1 pairs nav_terms_of_use with
        // BASE + "/terms-of-use/".
        int[] pages = {R.id.nav_contact_us, R.id.nav_terms_of_use, R.id.nav_privacy_policy};
        String[] urls = {"/contact-us/", "/terms-of-use/", "/privacy-policy/"};
        for (int i = 0; i < pages.length; i++) {
            WebFragment page = (WebFragment) select(main, pages[i]);
            // The WebFragment's root view is the WebView, and its shadow reports the last URL
            // passed to loadUrl.
            assertEquals(LocalServer.BASE + urls[i], shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl());
        }

        // These two items start activities rather than replacing the content, so the test reads
        // the intents through next() and About stays shown.
        main.selectDrawerID(R.id.nav_message_center);
        assertEquals(MessageCenterActivity.class.getName(), next().getComponent().getClassName());
        main.selectDrawerID(R.id.nav_share_app);
        // The started intent carries the actual share intent under EXTRA_INTENT, as a chooser
        // intent does.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.pk", share.getStringExtra(Intent.EXTRA_TEXT));

        // The first back press leaves About for Latest News rather than finishing; only a second
        // press from Latest News finishes the activity.
        main.onBackPressed();
        assertTrue(content(main) instanceof LatestNewsFragment);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void itemsTheStationRulesOutAreGone() {
        Station station = DB.station();
        station.notLivestream = 1;
        station.showWeather = 0;
        DB.save(station);
        // the app starting offline takes the cached station
        ConnectivityManager connectivity = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // onCreate is called again by hand so that the app start replays with the saved station
        // and the network off.
        App.get().onCreate();
        Menu menu = ((android.support.design.widget.NavigationView) open(new Intent(App.get(), MainActivity.class))
                .findViewById(R.id.drawer)).getMenu();
        assertNull(menu.findItem(R.id.nav_watch_live));
        assertNull(menu.findItem(R.id.nav_weather));
        // The 15 default items minus the two hidden ones gives 13.
        assertEquals(13, menu.size());
    }

    @Test
    public void aDeepLinkToAnItemTheStationRulesOutOpensLatestNews() {
        // Only the station held in memory by App is changed, with no DB save, unlike the previous
        // test.
        App.get().getStation().notLivestream = 1;
        // In deepLinksLandOnTheirScreens this link opens LiveStreamingFragment.
        MainActivity main = open(new Intent(App.get(), MainActivity.class).setData(Uri.parse("pknews://watchlive")));
        assertTrue(content(main) instanceof LatestNewsFragment);
    }

    @Test
    public void deepLinksLandOnTheirScreens() {
        // Each host is paired with its expected fragment. saved, nearme and mynews all map to
        // MyNewsTabsFragment.
        Object[][] links = {{"weather", WeatherFragment.class}, {"traffic", TrafficFragment.class},
                {"watchlive", LiveStreamingFragment.class}, {"settings", PushAlertSettingsFragment.class},
                {"topnews", FeaturedPostsFragment.class}, {"saved", MyNewsTabsFragment.class},
                {"nearme", MyNewsTabsFragment.class}, {"mynews", MyNewsTabsFragment.class}};
        for (Object[] link : links) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("pknews://" + link[0]));
            // SplashActivity must start another activity carrying the same data string. That
            // forwarded intent is then opened as MainActivity through open().
            Robolectric.buildActivity(SplashActivity.class, view).setup();
            Intent forwarded = next();
            assertEquals("pknews://" + link[0], forwarded.getDataString());
            assertEquals(link[1], content(open(forwarded)).getClass());
        }

        // A post link is forwarded to SoloPostActivity rather than MainActivity, with the URL
        // query value under the "postURL" extra.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("pknews://post?url=" + LocalServer.BASE + "/news/city-council-approves-new-budget/"))).setup();
        Intent post = next();
        assertEquals(SoloPostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(LocalServer.BASE + "/news/city-council-approves-new-budget/", post.getStringExtra("postURL"));
    }

    @Test
    public void theThirdLaunchOffersTheAlertSettings() {
        // Two earlier launches are recorded, so the opening below is expected to be treated as the
        // third and to raise the alert.
        Prefs.incrementAppLaunchCount();
        Prefs.incrementAppLaunchCount();
        MainActivity main = open(new Intent(App.get(), MainActivity.class));
        answerPositive();
        assertTrue(content(main) instanceof PushAlertSettingsFragment);
        // Accepting the alert shows the settings fragment and records the profile as visited.
        assertTrue(Prefs.profileVisited());
    }

    @Test
    public void changedAlertTagsOfferTheAlertSettingsOnceVisited() {
        Prefs.setProfileVisited();
        MainActivity main = open(new Intent(App.get(), MainActivity.class));
        answerPositive();
        // The switch to the settings screen is waited on rather than asserted immediately.
        Wait.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.papyrus_content) instanceof PushAlertSettingsFragment);
    }

    @Test
    public void registeredTagsCarryOverToTheServersTags() {
        // One stored registered tag is absent from the server's list and the other is present.
        // After opening, PushTags holds the server's six entries and only "sports" remains in
        // getTags().
        List<UATag> stored = new ArrayList<>();
        for (String slug : new String[]{"no-longer-served", "sports"}) {
            UATag tag = new UATag();
            tag.tag = slug;
            tag.registered = true;
            stored.add(tag);
        }
        PushTags.set(stored);
        open(new Intent(App.get(), MainActivity.class));
        Wait.until(() -> PushTags.get().size() == 6);
        assertEquals(Collections.singletonList("sports"), PushTags.getTags());
    }

    /**
     * Other activities may start first, so started intents are consumed until one targets
     * PapyrusAlertActivity. That activity is then built, the positive button of the newest dialog
     * is clicked, and the looper is drained so the resulting screen change runs.
     */
    private static void answerPositive() {
        Intent alert = next();
        while (!PapyrusAlertActivity.class.getName().equals(alert.getComponent().getClassName())) {
            alert = next();
        }
        Robolectric.buildActivity(PapyrusAlertActivity.class, alert).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
