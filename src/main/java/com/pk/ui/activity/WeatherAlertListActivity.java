/*
 * Shows a list of weather alerts in a WeatherAlertListFragment under the weather alert title. Each
 * alert is stored through bundleUp() as its own extra under an indexed key, with the count under
 * KEY_NUM_ALERTS. All the intent's extras are then passed to the fragment.
 */
package com.pk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.pk.R;
import com.pk.data.model.WeatherAlert;
import com.pk.ui.fragment.WeatherAlertListFragment;

import java.util.List;

public class WeatherAlertListActivity extends BaseActivity {

    /**
     * Three alerts store the count 3 and extras from KEY_ALERT_PREFIX + "0" to KEY_ALERT_PREFIX +
     * "2"; an empty list stores only the count 0.
     */
    public static void start(Context context, List<WeatherAlert> alerts) {
        Intent intent = new Intent(context, WeatherAlertListActivity.class);
        intent.putExtra(WeatherAlertListFragment.KEY_NUM_ALERTS, alerts.size());
        for (int i = 0; i < alerts.size(); i++) {
            WeatherAlert alert = alerts.get(i);
            intent.putExtra(WeatherAlertListFragment.KEY_ALERT_PREFIX + i, alert.bundleUp());
        }
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackNavigation();
        // The fragment receives the intent's extras bundle as it is, with its keys unchanged.
        setContent(WeatherAlertListFragment.newInstance(getIntent().getExtras()));
    }

    @Override protected void configureToolbar(PapyrusToolbar toolbar) {
        super.configureToolbar(toolbar);
        toolbar.setTitle(R.string.weather_alert_title);
    }
}
