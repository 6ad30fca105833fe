package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * Item handled by ClusterManager; its click listeners cast every item to StationInfo.
 */
public interface ClusterItem {

    /**
     * The position of this marker.
     */
    LatLng getPosition();

    /**
     * The item should have a name
     */
    String getName();

    /**
     * The item should have a unique id
     */
    String getId();

    BitmapDescriptor getBitmapDescriptor();
}
