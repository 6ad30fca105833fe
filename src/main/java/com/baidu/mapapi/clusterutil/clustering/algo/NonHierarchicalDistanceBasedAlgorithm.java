package com.baidu.mapapi.clusterutil.clustering.algo;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Distance-based clustering: items are taken in the order they were added; each item not yet grouped
 * starts a cluster at its own position and takes every item within a square of
 * {@link #MAX_DISTANCE_AT_ZOOM} screen pixels around it (Web-Mercator pixels at the zoom level). An item
 * inside two squares stays with the cluster whose centre is nearer.
 */
public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {

    /** Side of the square, in screen pixels, that one cluster covers. */
    public static final int MAX_DISTANCE_AT_ZOOM = 100;
    private static final double TILE_SIZE = 256;

    /** Items with their world point (x, y in 0..1). */
    private final Map<T, double[]> mItems = new LinkedHashMap<T, double[]>();

    @Override
    public synchronized void addItem(T item) {
        mItems.put(item, toPoint(item.getPosition()));
    }

    @Override
    public synchronized void addItems(Collection<T> items) {
        for (T item : items) {
            addItem(item);
        }
    }

    @Override
    public synchronized void clearItems() {
        mItems.clear();
    }

    @Override
    public synchronized void removeItem(T item) {
        mItems.remove(item);
    }

    @Override
    public synchronized Set<? extends Cluster<T>> getClusters(double zoom) {
        double span = MAX_DISTANCE_AT_ZOOM / (TILE_SIZE * Math.pow(2, (int) zoom));
        Set<T> visited = new HashSet<T>();
        Map<T, Double> distanceToCluster = new HashMap<T, Double>();
        Map<T, StaticCluster<T>> itemToCluster = new HashMap<T, StaticCluster<T>>();
        Set<StaticCluster<T>> results = new LinkedHashSet<StaticCluster<T>>();

        for (Map.Entry<T, double[]> candidate : mItems.entrySet()) {
            if (visited.contains(candidate.getKey())) {
                continue;
            }
            double[] center = candidate.getValue();
            List<T> nearby = new ArrayList<T>();
            for (Map.Entry<T, double[]> other : mItems.entrySet()) {
                double[] p = other.getValue();
                if (Math.abs(p[0] - center[0]) <= span / 2 && Math.abs(p[1] - center[1]) <= span / 2) {
                    nearby.add(other.getKey());
                }
            }
            StaticCluster<T> cluster = new StaticCluster<T>(candidate.getKey().getPosition());
            results.add(cluster);
            for (T item : nearby) {
                double[] p = mItems.get(item);
                double distance = (p[0] - center[0]) * (p[0] - center[0]) + (p[1] - center[1]) * (p[1] - center[1]);
                Double existing = distanceToCluster.get(item);
                if (existing != null) {
                    // Already grouped: move only when this cluster's centre is nearer.
                    if (existing <= distance) {
                        continue;
                    }
                    itemToCluster.get(item).remove(item);
                }
                distanceToCluster.put(item, distance);
                cluster.add(item);
                itemToCluster.put(item, cluster);
            }
            visited.addAll(nearby);
        }
        return results;
    }

    @Override
    public synchronized Collection<T> getItems() {
        return new ArrayList<T>(mItems.keySet());
    }

    private static double[] toPoint(LatLng latLng) {
        double x = (latLng.longitude + 180) / 360;
        double sinLat = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latLng.latitude))));
        double y = 0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI);
        return new double[]{x, y};
    }
}
