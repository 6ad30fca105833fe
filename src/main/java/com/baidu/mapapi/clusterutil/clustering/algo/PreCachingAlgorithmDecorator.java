/*
 * Wraps another clustering algorithm and stores its cluster sets by whole zoom level in mCache,
 * using that map as the lock. getClusters serves the current level from the cache or computes and
 * stores it. It then queues the next level on a shared background thread unless that level is
 * already stored. Each add, remove or clear goes to the wrapped algorithm first and then empties
 * the cache and bumps mGeneration. A computation that began before such a change still finishes
 * but is not stored.
 */
package com.baidu.mapapi.clusterutil.clustering.algo;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the clusters of the wrapped algorithm per whole zoom level, and works out the next level up in
 * the background so that zooming in finds it ready. Any change of the items drops what is kept.
 */
public class PreCachingAlgorithmDecorator<T extends ClusterItem> implements Algorithm<T> {
    /**
     * One daemon thread serves all instances, so pre-computations run one at a time and never keep
     * the process alive.
     */
    private static final ExecutorService PRECACHE = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "cluster-precache");
        thread.setDaemon(true);
        return thread;
    });

    private final Algorithm<T> mAlgorithm;
    private final Map<Integer, Set<? extends Cluster<T>>> mCache = new HashMap<Integer, Set<? extends Cluster<T>>>();
    /** Counts item changes, so a result worked out before a change is not kept. */
    private int mGeneration;

    public PreCachingAlgorithmDecorator(Algorithm<T> algorithm) {
        mAlgorithm = algorithm;
    }

    @Override
    public void addItem(T item) {
        mAlgorithm.addItem(item);
        clearCache();
    }

    @Override
    public void addItems(Collection<T> items) {
        mAlgorithm.addItems(items);
        clearCache();
    }

    @Override
    public void clearItems() {
        mAlgorithm.clearItems();
        clearCache();
    }

    @Override
    public void removeItem(T item) {
        mAlgorithm.removeItem(item);
        clearCache();
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(double zoom) {
        // Fractional zooms share a level: 14.0 and 14.9 both read level 14 and queue level 15.
        final int discreteZoom = (int) zoom;
        Set<? extends Cluster<T>> results = getClustersInternal(discreteZoom);
        synchronized (mCache) {
            if (mCache.containsKey(discreteZoom + 1)) {
                return results;
            }
        }
        // getClustersInternal stores the background result itself, so the return value is dropped.
        // Two quick calls can both queue one level; the second task usually finds it cached.
        PRECACHE.execute(() -> getClustersInternal(discreteZoom + 1));
        return results;
    }

    @Override
    public Collection<T> getItems() {
        return mAlgorithm.getItems();
    }

    private Set<? extends Cluster<T>> getClustersInternal(int discreteZoom) {
        int generation;
        synchronized (mCache) {
            Set<? extends Cluster<T>> cached = mCache.get(discreteZoom);
            if (cached != null) {
                return cached;
            }
            generation = mGeneration;
        }
        // The wrapped algorithm runs outside the lock, so other threads can read or clear the
        // cache meanwhile. For example, generation 3 is read, an item is added (now 4), and the
        // result is returned but not cached.
        Set<? extends Cluster<T>> results = mAlgorithm.getClusters(discreteZoom);
        synchronized (mCache) {
            if (generation == mGeneration) {
                mCache.put(discreteZoom, results);
            }
        }
        return results;
    }

    private void clearCache() {
        synchronized (mCache) {
            mCache.clear();
            mGeneration++;
        }
    }
}
