/*
 * Adds markers to one Baidu map through Collection objects. Each Collection records its own
 * markers and also enters them in the manager's shared mAllMarkers map, which onMarkerClick reads
 * to pick the listener. Removing or clearing through a collection takes the marker off the map and
 * out of both records. The routing runs only while this manager is the map's registered marker
 * click listener.
 */
package com.baidu.mapapi.clusterutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps markers in named collections on one map, so that a marker click goes to the listener of the
 * collection that holds the marker.
 */
public class MarkerManager implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap mMap;
    private final Map<Marker, Collection> mAllMarkers = new HashMap<Marker, Collection>();

    public MarkerManager(BaiduMap map) {
        this.mMap = map;
    }

    public Collection newCollection() {
        return new Collection();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A marker added straight to the map, or already removed, has no entry here and gets
        // false, as does one whose collection has no listener.
        Collection collection = mAllMarkers.get(marker);
        if (collection != null && collection.mMarkerClickListener != null) {
            return collection.mMarkerClickListener.onMarkerClick(marker);
        }
        return false;
    }

    public class Collection {
        private final Set<Marker> mMarkers = new HashSet<Marker>();
        private BaiduMap.OnMarkerClickListener mMarkerClickListener;

        public Marker addMarker(MarkerOptions opts) {
            // The overlay is cast to Marker, so opts must describe a marker.
            Marker marker = (Marker) mMap.addOverlay(opts);
            mMarkers.add(marker);
            mAllMarkers.put(marker, Collection.this);
            return marker;
        }

        public boolean remove(Marker marker) {
            if (mMarkers.remove(marker)) {
                mAllMarkers.remove(marker);
                marker.remove();
                return true;
            }
            return false;
        }

        public void clear() {
            // The map entries and overlays go inside the loop, while mMarkers itself is emptied
            // only after it, so the set being iterated is never changed during the loop.
            for (Marker marker : mMarkers) {
                marker.remove();
                mAllMarkers.remove(marker);
            }
            mMarkers.clear();
        }

        public java.util.Collection<Marker> getMarkers() {
            // Returns a copy, so a caller can remove markers while walking it.
            return new ArrayList<Marker>(mMarkers);
        }

        public void setOnMarkerClickListener(BaiduMap.OnMarkerClickListener markerClickListener) {
            mMarkerClickListener = markerClickListener;
        }
    }
}
