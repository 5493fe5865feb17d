/*
 * Drives the weather, alert, radar and traffic screens against a local server and asserts on the
 * text and state the views show. Each test starts with the server up and App.onCreate rerun, then
 * waits for the station to load. Screens are hosted by BaseActivity with a fragment set as
 * content. follow() turns the activity a click started into a running activity so the next screen
 * can be checked. Values such as 46° F, the county list and the map ids come from the server's
 * canned responses.
 */
package com.pk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pk.App;
import com.pk.R;
import com.pk.Wait;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.Prefs;
import com.pk.data.model.Current;
import com.pk.data.model.WeatherResponse;
import com.pk.server.LocalServer;
import com.pk.ui.activity.BaseActivity;
import com.pk.ui.activity.PostPagerActivityTest;
import com.pk.ui.activity.RadarActivity;
import com.pk.ui.activity.WeatherAlertActivity;
import com.pk.ui.activity.WeatherAlertListActivity;
import com.pk.ui.fragment.TrafficFragment;
import com.pk.ui.fragment.WeatherFragment;
import com.pk.ui.view.WeatherAccessory;
import com.pk.util.DateUtils;
import com.wsi.android.framework.map.WSIMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * Rerunning onCreate after the server starts lets the app fetch its station from it; the wait
     * blocks until that arrives.
     */
    @Before
    public void stationFromTheLocalServer() throws Exception {
        LocalServer.start();
        App.get().onCreate();
        Wait.until(() -> App.get().getStation() != null);
    }

    private static BaseActivity weather() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.setContent(WeatherFragment.newInstance());
        // A visible weather view is taken as the sign that the fragment has shown its data.
        Wait.until(() -> activity.findViewById(R.id.weather_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric records started intents instead of launching them. This reads the next one,
     * builds and sets up the activity class it names with that intent, and runs pending
     * main-looper work.
     */
    private static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) shadowOf(next).getIntentClass(), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void weatherShowsTodayAndTheWeekAndSwitchesUnits() {
        BaseActivity activity = weather();
        assertEquals("Weather", activity.getToolbar().getTitle());
        assertEquals("Springfield, PA", text(activity, R.id.current_location));
        // The four views read together give the main value in the chosen unit and the other unit
        // beside it.
        assertEquals("46\u00B0 F 8\u00B0 C", text(activity, R.id.temperature_main) + " "
                + text(activity, R.id.temperature_main_units) + " "
                + text(activity, R.id.temperature_other) + " " + text(activity, R.id.temperature_other_units));
        assertEquals("62%", text(activity.findViewById(R.id.info_humidity), R.id.info_value));
        assertEquals("18", text(activity.findViewById(R.id.info_wind_gust), R.id.info_value));
        assertEquals("48\u00B0", text(activity, R.id.forecast_temperature_high));
        assertEquals("Mostly sunny and cool through the day.", text(activity, R.id.forecast_day_summary_6));
        assertEquals("Get Our Weather App", text(activity, R.id.get_app_view));

        // Tapping the circle switches the stored unit to Celsius and redraws: 46° F is (46-32)×5/9
        // ≈ 7.8, shown as 8, and the 48° high becomes 8.9, shown as 9.
        activity.findViewById(R.id.weather_circle).performClick();
        assertTrue(Prefs.isUsingCelsius());
        assertEquals("8\u00B0", text(activity, R.id.temperature_main));
        assertEquals("9\u00B0", text(activity, R.id.forecast_temperature_high));

        // Picking the third day swaps in that day's figures and shows its summary view, while the
        // first day's summary turns invisible rather than gone.
        activity.findViewById(R.id.day_two).performClick();
        assertEquals("Rain", text(activity, R.id.forecast_short_summary));
        assertEquals("11\u00B0", text(activity, R.id.forecast_temperature_high));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.forecast_day_summary_2).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.forecast_day_summary_0).getVisibility());
    }

    @Test
    public void anAfternoonWeatherTimeKeepsItsMarker() {
        // The PM marker is honoured, so 03:30 PM comes out as 15:30 in 24-hour form.
        assertEquals("15:30", DateUtils.formatDate("12/18/2026 03:30:00 PM", DateUtils.WEATHER_IN_FORMAT, "HH:mm"));
    }

    @Test
    public void offlineWeatherSaysNoNetwork() {
        // A null active network makes the device look offline before the fragment loads.
        shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.setContent(WeatherFragment.newInstance());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_view).getVisibility());
        assertEquals("No Connection", text(activity, R.id.message_title));
    }

    @Test
    public void alertsOpenByCountyThenTheirDetails() {
        BaseActivity activity = weather();
        View alertBar = activity.findViewById(R.id.weather_alert_view);
        assertEquals("View Weather Alerts", ((TextView) alertBar).getText().toString());
        alertBar.performClick();

        Activity list = follow(activity);
        ListView counties = list.findViewById(R.id.alert_list);
        assertEquals(2, counties.getCount());
        // Position 1 is the second county; its headline joins that county's alert titles with
        // newlines.
        View delaware = counties.getAdapter().getView(1, null, counties);
        assertEquals("Delaware", text(delaware, R.id.label_county));
        assertEquals("Winter Storm Watch\nWind Advisory", text(delaware, R.id.label_headline));
        // The click opens the detail screen for that county, with one child view per alert.
        counties.performItemClick(delaware, 1, 1);

        Activity details = follow(list);
        assertTrue(details instanceof WeatherAlertActivity);
        ViewGroup alerts = details.findViewById(R.id.layout_alerts);
        assertEquals(2, alerts.getChildCount());
        View first = alerts.getChildAt(0);
        assertEquals("Winter Storm Watch", text(first, R.id.alert_title));
        assertTrue(text(first, R.id.alert_desc).startsWith("Heavy snow possible.\nTotal snow"));
        assertTrue(text(first, R.id.alert_county_expires).startsWith("Delaware County, Expires at "));
        assertTrue(list instanceof WeatherAlertListActivity);
    }

    @Test
    public void radarOpensAtTheCityAndItsSwitchesSetTheMap() {
        BaseActivity activity = weather();
        activity.findViewById(R.id.info_view_radar).performClick();
        Activity radar = follow(activity);
        assertTrue(radar instanceof RadarActivity);

        WSIMapView map = radar.findViewById(R.id.map_view);
        // The map opens centred on the coordinates the server supplies.
        assertEquals(40.0, map.getCenterLat(), 1e-9);
        assertEquals(-75.1, map.getCenterLon(), 1e-9);
        assertEquals("1234/5678", map.getMemberId() + "/" + map.getMapId());
        assertTrue(text(radar, R.id.label_timestamp).length() > 0);

        radar.findViewById(R.id.switch_loop).performClick();
        radar.findViewById(R.id.switch_future).performClick();
        assertTrue(map.isLooping());
        assertTrue(map.isFutureRadar());
        // The switches toggle: a second tap turns looping off while future radar stays on, and
        // turning future radar on is reported through the tracking that
        // PostPagerActivityTest.tracked checks.
        radar.findViewById(R.id.switch_loop).performClick();
        assertFalse(map.isLooping());
        assertTrue(PostPagerActivityTest.tracked("ea=Future Radar", "el=On"));
    }

    @Test
    public void trafficShowsTheTrafficMap() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.setContent(TrafficFragment.newInstance());
        shadowOf(Looper.getMainLooper()).idle();
        WSIMapView map = activity.findViewById(R.id.map_view);
        // The traffic fragment uses the same map view, with the traffic layer on and the same
        // member and map ids.
        assertTrue(map.isTrafficLayer());
        assertEquals("1234/5678", map.getMemberId() + "/" + map.getMapId());
        assertEquals("Traffic", activity.getToolbar().getTitle());
    }

    @Test
    public void drawerAccessoryShowsTheCurrentTemperature() {
        // made as the drawer's menu makes an action view: from its class, with a context
        WeatherAccessory accessory = new WeatherAccessory(Robolectric.buildActivity(BaseActivity.class).setup().get());
        Current[] current = new Current[1];
        // fetchWeather and getCurrent both answer through callbacks, so the value lands in an
        // array the lambda can write, and the test polls until it is set.
        Wordpress.fetchWeather(new TribCallback<WeatherResponse>() {
            @Override
            public void onSuccess(WeatherResponse result) {
                result.getCurrent(value -> current[0] = value);
            }
        });
        Wait.until(() -> current[0] != null);
        accessory.bind(current[0]);
        assertEquals("46\u00B0", text(accessory, R.id.temperature_value));
        assertEquals("\u26C5", text(accessory, R.id.temperature_sign));

        // bind reads the unit preference on each call, so rebinding after switching to Celsius
        // shows 8° for the same 46° F.
        Prefs.useCelsius(true);
        accessory.bind(current[0]);
        assertEquals("8\u00B0", text(accessory, R.id.temperature_value));
    }
}
