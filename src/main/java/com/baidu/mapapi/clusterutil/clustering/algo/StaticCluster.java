/*
 * Groups items in an ordered list around a LatLng fixed at construction. The clustering algorithm
 * adds and removes items while it builds its result.
 */
package com.baidu.mapapi.clusterutil.clustering.algo;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A cluster whose position does not move when items join or leave it.
 */
public class StaticCluster<T extends ClusterItem> implements Cluster<T> {
    private final LatLng mCenter;
    private final List<T> mItems = new ArrayList<T>();

    public StaticCluster(LatLng center) {
        mCenter = center;
    }

    public boolean add(T item) {
        return mItems.add(item);
    }

    public boolean remove(T item) {
        // Removes only the first equal item and returns false when none is present.
        return mItems.remove(item);
    }

    @Override
    public LatLng getPosition() {
        return mCenter;
    }

    @Override
    public Collection<T> getItems() {
        // Returns the live list, not a copy, so later calls to add or remove show through it.
        return mItems;
    }

    @Override
    public int getSize() {
        return mItems.size();
    }

    @Override
    public String toString() {
        return "StaticCluster{mCenter=" + mCenter + ", mItems.size=" + mItems.size() + '}';
    }
}
