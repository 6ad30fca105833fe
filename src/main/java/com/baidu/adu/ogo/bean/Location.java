/*
 * Holds a latitude and longitude read from the lat and lng keys and builds a new LatLng from them
 * on each getLatlng call; absent keys leave 0.
 */
package com.baidu.adu.ogo.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.mapapi.model.LatLng;

/**
 * A bd09 point of a route step or stop.
 */
public class Location {
    @JSONField(name = "lat")
    private double lat;
    @JSONField(name = "lng")
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public LatLng getLatlng() {
        return new LatLng(lat, lng);
    }
}
