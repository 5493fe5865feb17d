/*
 * Adapts a map from county name to its weather alerts into a list, one row per county. The
 * constructor takes the map's keys and sorts them once. Each row holds the county name and its
 * alert titles, one per line.
 */
package com.pk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;
import com.pk.data.model.WeatherAlert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One row per county, in name order, with the headlines of the county's alerts.
 */
public class AlertAdapter extends BaseAdapter {

    private final Context mContext;
    private final Map<String, List<WeatherAlert>> mAlerts;
    private final List<String> mCounties;

    public AlertAdapter(Context context, Map<String, List<WeatherAlert>> alerts) {
        mContext = context;
        mAlerts = alerts;
        // The keys are copied, so sorting leaves the map untouched. The county list is fixed here;
        // counties added to the map later never appear.
        mCounties = new ArrayList<>(alerts.keySet());
        // Natural String order. Cook, Will and Lake come out as Cook, Lake, Will.
        Collections.sort(mCounties);
    }

    /**
     * The alerts of the county at position.
     */
    public List<WeatherAlert> get(int position) {
        // Looks the list up by name in the map, so the row and its alerts always match.
        return mAlerts.get(mCounties.get(position));
    }

    @Override
    public int getCount() {
        return mCounties.size();
    }

    @Override
    public Object getItem(int position) {
        return get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are unique but not stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its ViewHolder in the tag, so the lookups run only once per
        // inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_alert, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Titles keep the order of the county's list. Two alerts A and B show as A, a line break,
        // then B; an empty list shows nothing.
        List<String> headlines = new ArrayList<>();
        for (WeatherAlert alert : get(position)) {
            headlines.add(alert.title);
        }
        holder.mCounty.setText(mCounties.get(position));
        holder.mHeadline.setText(TextUtils.join("\n", headlines));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.label_county)
        TextView mCounty;
        @BindView(R.id.label_headline)
        TextView mHeadline;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
