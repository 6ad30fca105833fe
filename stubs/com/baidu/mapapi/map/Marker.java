// Stand-in for the map SDK's Marker: an icon at a position on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    InfoWindow infoWindow;

    public LatLng getPosition() {
        return position;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setIcon(BitmapDescriptor icon) {
    }
}
