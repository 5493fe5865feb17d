/*
 * Shows the weather alerts passed in its arguments as a vertical list of inflated cards. The
 * arguments carry a count under NUM_ALERTS and each alert as a Parcelable under ALERT_ plus its
 * index, starting at 0. onViewCreated reads the alerts in index order, keeps them in alerts and
 * appends one view per alert built by makeWeatherAlertView.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.papyrus.ui.fragment.PapyrusFragment;
import com.pk.R;
import com.pk.data.model.WeatherAlert;
import com.pk.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherAlertFragment extends PapyrusFragment {

    public static final String KEY_ALERT = "ALERT_";
    public static final String KEY_NUM_ALERTS = "NUM_ALERTS";

    public static WeatherAlertFragment newInstance(Bundle args) {
        WeatherAlertFragment result = new WeatherAlertFragment();
        result.setArguments(args);
        return result;
    }

    List<WeatherAlert> alerts;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_weather_alert;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A missing count gives 0 and leaves the layout empty. Example: NUM_ALERTS 2 reads ALERT_0
        // and ALERT_1.
        int numAlerts = getArguments().getInt(KEY_NUM_ALERTS, 0);
        LinearLayout rootLayout = (LinearLayout)view.findViewById(R.id.layout_alerts);

        alerts = new ArrayList<>(numAlerts);

        for (int i = 0; i < numAlerts; i++) {
            WeatherAlert alert = getArguments().getParcelable(KEY_ALERT + i);
            alerts.add(alert);

            rootLayout.addView(makeWeatherAlertView(rootLayout, alert));
        }

    }

    public View makeWeatherAlertView(ViewGroup root, WeatherAlert alert) {
        // attachToRoot is false so the caller adds the view itself; passing root lets the card's
        // layout params resolve against the container.
        View v = LayoutInflater.from(root.getContext()).inflate(R.layout.view_weather_alert, root, false);

        TextView alertTitle = (TextView)v.findViewById(R.id.alert_title);
        alertTitle.setText(alert.title);

        // Each description line is converted from HTML on its own and followed by a newline, so
        // source line breaks survive; a single Html.fromHtml call would collapse them. Example:
        // "A<b>B</b>\nC" becomes "AB\nC\n".
        String[] descLines = alert.description.split("\n");
        StringBuilder sb = new StringBuilder();
        for (String l : descLines) {
            sb.append(Html.fromHtml(l)).append("\n");
        }

        String desc = sb.toString();
        if (TextUtils.isEmpty(desc)) {
            desc = alert.description;
        }

        TextView alertDesc = (TextView)v.findViewById(R.id.alert_desc);
        alertDesc.setText(desc);

        TextView alertCountyExpires = (TextView)v.findViewById(R.id.alert_county_expires);
        // expiresAt is reformatted by handing DateUtils.formatDate the year-first 24-hour input
        // pattern and a 12-hour display pattern.
        alertCountyExpires.setText(alert.county + " County, Expires at " +
                DateUtils.formatDate(alert.expiresAt, "yyyy/MM/dd HH:mm:ss", "h:mm a, MMM d yyyy"));


        return v;
    }
}
