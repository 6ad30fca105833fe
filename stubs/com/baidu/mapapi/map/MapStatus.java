// Stand-in for the map SDK's MapStatus: the camera (centre, zoom) plus, for the status a map reports,
// the visible bounds and window rectangle. Builder values left unset keep the map's current ones.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final Point targetScreen;
    public final LatLngBounds bound;
    public final WinRound winRound;

    MapStatus(LatLng target, float zoom, Point targetScreen, LatLngBounds bound, WinRound winRound) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
        this.bound = bound;
        this.winRound = winRound;
    }

    @Override
    public String toString() {
        return "target: " + target + " zoom: " + zoom + " bound: " + bound;
    }

    public static final class Builder {
        LatLng target;
        float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, null, null, null);
        }
    }
}
