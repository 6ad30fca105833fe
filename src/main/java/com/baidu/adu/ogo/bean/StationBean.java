/*
 * Holds one station or route point for map display: a LatLng, an optional name and two boolean
 * flags, set through either of two constructors or through the setters afterwards.
 */
package com.baidu.adu.ogo.bean;

import com.baidu.mapapi.model.LatLng;

public class StationBean {
    private LatLng latLng;
    private String stationName;
    private boolean startAndStopStation;
    private boolean showStartOrStopIcon;

    /**
     * Used for unnamed points that carry the two display flags; stationName stays null until
     * setStationName is called.
     */
    public StationBean(LatLng latLng, boolean startAndStopStation, boolean showStartOrStopIcon) {
        this.latLng = latLng;
        this.startAndStopStation = startAndStopStation;
        this.showStartOrStopIcon = showStartOrStopIcon;
    }

    /**
     * Used for named stations; startAndStopStation and showStartOrStopIcon keep their default
     * false.
     */
    public StationBean(String stationName, LatLng latLng) {
        this.stationName = stationName;
        this.latLng = latLng;
    }


    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public boolean isStartAndStopStation() {
        return startAndStopStation;
    }

    public void setStartAndStopStation(boolean startAndStopStation) {
        this.startAndStopStation = startAndStopStation;
    }

    public boolean isShowStartOrStopIcon() {
        return showStartOrStopIcon;
    }

    public void setShowStartOrStopIcon(boolean showStartOrStopIcon) {
        this.showStartOrStopIcon = showStartOrStopIcon;
    }
}
