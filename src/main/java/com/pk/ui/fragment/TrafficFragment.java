/*
 * Shows a WSI map with the traffic layer turned on, initialised with the current station's member
 * and map ids, under a toolbar that carries the traffic title.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.papyrus.ui.fragment.PapyrusToolbarFragment;
import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.papyrus.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.model.Station;
import com.wsi.android.framework.map.WSIMapView;

/**
 * The traffic map of the station's WSI account.
 */
public class TrafficFragment extends PapyrusToolbarFragment {

    public static TrafficFragment newInstance() {
        return new TrafficFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_traffic;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map is looked up directly by id, so the layout must contain a WSIMapView with id
        // map_view, or the cast or the calls below fail.
        WSIMapView mapView = (WSIMapView) view.findViewById(R.id.map_view);
        Station station = App.get().getStation();
        if (station != null) {
            mapView.init(station.wsiMemberId, station.wsiMapId);
        }
        // The traffic layer is turned on even when there is no station and the map got no account
        // ids.
        mapView.setTrafficLayer(true);
    }

    @Override
    public void configureToolbar(PapyrusToolbar toolbar) {
        super.configureToolbar(toolbar);
        toolbar.setTitle(Res.string(R.string.item_traffic));
    }
}
