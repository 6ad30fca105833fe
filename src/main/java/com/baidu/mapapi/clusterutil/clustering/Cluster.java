package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * A group of items shown as one marker.
 */
public interface Cluster<T extends ClusterItem> {

    /**
     * Where the group's marker stands.
     */
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
