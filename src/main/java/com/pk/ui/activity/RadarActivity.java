/*
 * Screen that shows RadarFragment for a given point. start puts the latitude and longitude in the
 * intent. onCreate hands the intent's extras to the fragment and titles the toolbar.
 */
package com.pk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.pk.R;
import com.pk.ui.fragment.RadarFragment;
import com.pk.util.Analytics;

public class RadarActivity extends BaseActivity {

    /**
     * Opens the radar map centred on lat, lon.
     */
    public static void start(Context context, double lat, double lon) {
        // Keys come from RadarFragment, so the fragment reads back exactly what is written here.
        Intent intent = new Intent(context, RadarActivity.class);
        intent.putExtra(RadarFragment.KEY_LAT, lat);
        intent.putExtra(RadarFragment.KEY_LON, lon);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackNavigation();
        // The extras bundle goes to the fragment unchanged, so any other extras on the intent
        // reach it too.
        setContent(RadarFragment.newInstance(getIntent().getExtras()));
        Analytics.trackRadarView();
    }

    @Override protected void configureToolbar(PapyrusToolbar toolbar) {
        super.configureToolbar(toolbar);
        toolbar.setTitle(R.string.radar_title);
    }
}
