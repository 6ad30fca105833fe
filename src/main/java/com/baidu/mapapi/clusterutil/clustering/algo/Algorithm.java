package com.baidu.mapapi.clusterutil.clustering.algo;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;

import java.util.Collection;
import java.util.Set;

/**
 * Logic for computing clusters.
 */
public interface Algorithm<T extends ClusterItem> {

    void addItem(T item);

    void addItems(Collection<T> items);

    void clearItems();

    void removeItem(T item);

    /**
     * The groups of the items at a map zoom level.
     */
    Set<? extends Cluster<T>> getClusters(double zoom);

    Collection<T> getItems();
}
