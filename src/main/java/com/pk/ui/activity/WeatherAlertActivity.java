/*
 * Displays weather alerts in a WeatherAlertFragment under the weather alert title. The alert list
 * is flattened into intent extras as a count plus one parcelable per index, under keys defined by
 * the fragment. The whole extras bundle is then handed to the fragment unchanged.
 */
package com.pk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.pk.R;
import com.pk.data.model.WeatherAlert;
import com.pk.ui.fragment.WeatherAlertFragment;

import java.util.List;

public class WeatherAlertActivity extends BaseActivity {

    /**
     * Two alerts store the count 2 plus KEY_ALERT + "0" and KEY_ALERT + "1"; an empty list stores
     * only the count 0 and no alerts.
     */
    public static void start(Context context, List<WeatherAlert> alerts) {
        Bundle bundle = new Bundle();
        bundle.putInt(WeatherAlertFragment.KEY_NUM_ALERTS, alerts.size());
        for (int i = 0; i < alerts.size(); i++) {
            bundle.putParcelable(WeatherAlertFragment.KEY_ALERT + i, alerts.get(i));
        }

        Intent intent = new Intent(context, WeatherAlertActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackNavigation();
        // Passes every intent extra, including any that other callers added, straight to the
        // fragment.
        setContent(WeatherAlertFragment.newInstance(getIntent().getExtras()));
    }

    @Override protected void configureToolbar(PapyrusToolbar toolbar) {
        super.configureToolbar(toolbar);
        toolbar.setTitle(R.string.weather_alert_title);
    }
}
