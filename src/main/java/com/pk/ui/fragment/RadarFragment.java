/*
 * Shows a WSI radar map set up from the app's current station and centred on coordinates from the
 * arguments. Two switches toggle the loop and future radar; each change goes to the map, is
 * reported to Analytics as On or Off, and refreshes the label. The label shows the map's frame
 * time once at start and again after each change.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.papyrus.ui.fragment.PapyrusFragment;
import com.pk.App;
import com.pk.R;
import com.pk.data.model.Station;
import com.pk.util.Analytics;
import com.pk.util.DateUtils;
import com.wsi.android.framework.map.WSIMapView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The radar map of the station's WSI account, centred on a place, with switches for the radar
 * loop and future radar and the time of the frame on show.
 */
public class RadarFragment extends PapyrusFragment {

    /**
     * Keys for the centre's latitude and longitude; getDouble returns 0.0 for a missing key, which
     * would centre the map at 0,0.
     */
    public static final String KEY_LAT = "LAT";
    public static final String KEY_LON = "LON";

    public static RadarFragment newInstance(Bundle args) {
        RadarFragment result = new RadarFragment();
        result.setArguments(args);
        return result;
    }

    @BindView(R.id.switch_loop)
    Switch mLoopSwitch;
    @BindView(R.id.switch_future)
    Switch mFutureSwitch;
    @BindView(R.id.map_view)
    WSIMapView mMapView;
    @BindView(R.id.label_timestamp)
    TextView timeLabel;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_radar;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        Station station = App.get().getStation();
        if (station != null) {
            // Without a station the map gets no account ids, but centring and the switches are
            // still set up.
            mMapView.init(station.wsiMemberId, station.wsiMapId);
        }
        mMapView.setCenter(getArguments().getDouble(KEY_LAT), getArguments().getDouble(KEY_LON));
        // The label is filled before any switch is touched, so it is never blank at start.
        showFrameTime();

        mLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mMapView.setLooping(isChecked);
                Analytics.trackRadarLoopState(isChecked ? "On" : "Off");
                // This runs after setLooping so the label shows the frame time the map reports in
                // the new mode.
                showFrameTime();
            }
        });
        mFutureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mMapView.setFutureRadar(isChecked);
                Analytics.trackRadarFutureState(isChecked ? "On" : "Off");
                showFrameTime();
            }
        });
    }

    /**
     * getFrameTime is read as epoch milliseconds by Date, and US locale keeps any month or day
     * names in the format English whatever the device language.
     */
    private void showFrameTime() {
        timeLabel.setText(new SimpleDateFormat(DateUtils.LONG_FORMAT, Locale.US)
                .format(new Date(mMapView.getFrameTime())));
    }
}
