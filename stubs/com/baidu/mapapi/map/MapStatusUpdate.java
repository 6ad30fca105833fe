// Stand-in for the map SDK's MapStatusUpdate: a change of camera, applied by BaiduMap to its status.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change {
        /** Returns the new camera (only target and zoom are read) for the map's current status. */
        MapStatus apply(BaiduMap map, MapStatus current);
    }

    final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }
}
