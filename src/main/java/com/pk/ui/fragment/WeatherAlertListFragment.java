/*
 * Lists weather alerts grouped by county and opens WeatherAlertActivity for a tapped row. Alerts
 * arrive in the arguments as a count plus one Bundle per index under ALERT_ keys. Each is rebuilt
 * with WeatherAlert.createFrom and grouped into a county map, which goes to AlertAdapter. The
 * adapter's get(position) supplies the item passed to the activity on a click.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.papyrus.ui.fragment.PapyrusFragment;
import com.pk.R;
import com.pk.data.model.WeatherAlert;
import com.pk.ui.activity.WeatherAlertActivity;
import com.pk.ui.adapter.AlertAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherAlertListFragment extends PapyrusFragment {

    public static final String KEY_NUM_ALERTS = "NUM_ALERTS";
    public static final String KEY_ALERT_PREFIX = "ALERT_";

    public static WeatherAlertListFragment newInstance(Bundle args) {
        WeatherAlertListFragment result = new WeatherAlertListFragment();
        result.setArguments(args);
        return result;
    }

    private AlertAdapter mAdapter;
    private ListView mAlertList;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_alert_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAlertList = (ListView) view.findViewById(R.id.alert_list);

        Bundle args = getArguments();
        int numAlerts = args.getInt(KEY_NUM_ALERTS, 0);

        // HashMap keeps no county order.
        Map<String, List<WeatherAlert>> alerts = new HashMap<>();

        for (int i = 0; i < numAlerts; i++) {

            WeatherAlert alert = WeatherAlert.createFrom(args.getBundle(KEY_ALERT_PREFIX + i));

            // The first alert for a county creates its list and later ones append to it, so alerts
            // within a county stay in index order.
            if (alerts.get(alert.county) == null) {
                alerts.put(alert.county, new ArrayList<WeatherAlert>());
            }

            alerts.get(alert.county).add(alert);
        }

        mAdapter = new AlertAdapter(getActivity(), alerts);

        mAlertList.setAdapter(mAdapter);

        // Clicks are resolved through mAdapter, so the adapter must be set before any row can be
        // tapped.
        mAlertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WeatherAlertActivity.start(getActivity(), mAdapter.get(position));
            }
        });
    }
}
