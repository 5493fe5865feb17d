package com.wsi.android.framework.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for WSI's weather map view (WSI's Android map SDK, not served; a renderer). A plain
 * view that keeps what the app sets on it: the station's WSI member and map ids, the centre, the
 * radar loop, future radar and the traffic layer, and the time of the frame it shows. It draws
 * no map.
 */
public class WSIMapView extends View {

    private String memberId;
    private String mapId;
    private double centerLat;
    private double centerLon;
    private boolean looping;
    private boolean futureRadar;
    private boolean trafficLayer;
    private long frameTime = System.currentTimeMillis();

    public WSIMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The WSI account (member) and the map configured for it.
     */
    public void init(String memberId, String mapId) {
        this.memberId = memberId;
        this.mapId = mapId;
    }

    public void setCenter(double lat, double lon) {
        centerLat = lat;
        centerLon = lon;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        frameTime = System.currentTimeMillis();
    }

    public void setFutureRadar(boolean futureRadar) {
        this.futureRadar = futureRadar;
        frameTime = System.currentTimeMillis();
    }

    public void setTrafficLayer(boolean trafficLayer) {
        this.trafficLayer = trafficLayer;
    }

    /**
     * When the frame on show was made, in milliseconds: here, when the frames were last set.
     */
    public long getFrameTime() {
        return frameTime;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMapId() {
        return mapId;
    }

    public double getCenterLat() {
        return centerLat;
    }

    public double getCenterLon() {
        return centerLon;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isFutureRadar() {
        return futureRadar;
    }

    public boolean isTrafficLayer() {
        return trafficLayer;
    }
}
