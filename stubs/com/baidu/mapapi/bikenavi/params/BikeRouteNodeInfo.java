// Stand-in for the bike navigation SDK's BikeRouteNodeInfo: start or end point of a ride.
package com.baidu.mapapi.bikenavi.params;

import com.baidu.mapapi.model.LatLng;

public class BikeRouteNodeInfo {
    private LatLng location;

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
