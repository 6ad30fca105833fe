/*
 * Turns each set of clusters from the ClusterManager into markers on its two marker collections.
 * Item markers are keyed by item id and kept across passes while the item stays single; count
 * badges are rebuilt on every pass. Marker-to-item and marker-to-cluster maps let the click
 * listeners installed in onAdd turn a tapped marker back into the item or cluster handed to the
 * item-click or cluster-click listener. Badge bitmaps are cached per count, and the map-status
 * callbacks do nothing.
 */
package com.baidu.mapapi.clusterutil.clustering.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.MapViewManager;
import com.baidu.mapapi.clusterutil.MarkerManager;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Draws the clusters of the hailing map: a cluster of one item is that item's own marker (from the
 * {@link ClusterManager.ItemContentContainer}), a larger cluster is a round badge with the item count.
 * Item markers that stay single from one pass to the next are kept; an item whose marker goes away is
 * reported to the {@link MarkerCacheRemoveLis} by id. The container hears each item's label
 * visibility: VISIBLE while it has its own marker, GONE inside a larger cluster.
 * Nothing is drawn while the container's clusterTaskCheck() is false.
 */
public class HailingClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T>,
        BaiduMap.OnMapStatusChangeListener {

    /** Clusters with fewer items than this are drawn as their items' own markers. */
    private static final int MIN_CLUSTER_SIZE = 2;

    /**
     * Receives the id of each item marker taken off the map, whether by a new pass or by clear().
     */
    public interface MarkerCacheRemoveLis {
        void onMarkerCacheRemove(String id);
    }

    private final Context mContext;
    private final BaiduMap mMap;
    private final ClusterManager<T> mClusterManager;
    private final ClusterManager.ItemContentContainer<T> mContainer;
    private final MarkerCacheRemoveLis mMarkerCacheRemoveLis;

    /** Item markers now on the map, by item id. */
    private final Map<String, Marker> mItemMarkers = new HashMap<String, Marker>();
    /**
     * Reverse of mItemMarkers, so a tap on an item marker can be turned back into its item.
     */
    private final Map<Marker, T> mMarkerToItem = new HashMap<Marker, T>();
    /**
     * Holds only the badges of the latest pass, since each pass clears it before adding badges.
     */
    private final Map<Marker, Cluster<T>> mMarkerToCluster = new HashMap<Marker, Cluster<T>>();
    /**
     * Badge bitmaps by count, built once per count and kept for the renderer's lifetime; a count
     * of 7 drawn in two passes uses one bitmap.
     */
    private final Map<Integer, BitmapDescriptor> mBadges = new HashMap<Integer, BitmapDescriptor>();

    private ClusterManager.OnClusterClickListener<T> mClickListener;
    private ClusterManager.OnClusterInfoWindowClickListener<T> mInfoWindowClickListener;
    private ClusterManager.OnClusterItemClickListener<T> mItemClickListener;
    private ClusterManager.OnClusterItemInfoWindowClickListener<T> mItemInfoWindowClickListener;

    public HailingClusterRenderer(Context context, BaiduMap map, ClusterManager<T> clusterManager,
                                  ClusterManager.ItemContentContainer<T> container, MapViewManager mapViewManager) {
        mContext = context;
        mMap = map;
        mClusterManager = clusterManager;
        mContainer = container;
        // The map view manager is stored as the remove listener, so it hears item ids as their
        // markers go.
        mMarkerCacheRemoveLis = mapViewManager;
    }

    @Override
    public void onAdd() {
        // Both listeners read the listener fields at click time, so listeners set after onAdd
        // still take effect.
        mClusterManager.getMarkerCollection().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Gives false when no item listener is set; otherwise it returns the listener's
                // answer.
                return mItemClickListener != null && mItemClickListener.onClusterItemClick(mMarkerToItem.get(marker));
            }
        });
        mClusterManager.getClusterMarkerCollection().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return mClickListener != null && mClickListener.onClusterClick(mMarkerToCluster.get(marker));
            }
        });
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        // Returning here leaves every marker of the previous pass on the map untouched.
        if (clusters == null || !mContainer.clusterTaskCheck()) {
            return;
        }
        // Singles are keyed by id, so two single items sharing an id keep only the last one seen.
        Map<String, T> singles = new HashMap<String, T>();
        Set<T> grouped = new HashSet<T>();
        for (Cluster<T> cluster : clusters) {
            // With MIN_CLUSTER_SIZE at 2, only clusters of one item land here; a cluster of 3 goes
            // to grouped and gets a badge.
            if (cluster.getSize() < MIN_CLUSTER_SIZE) {
                for (T item : cluster.getItems()) {
                    singles.put(item.getId(), item);
                }
            } else {
                grouped.addAll(cluster.getItems());
            }
        }
        // Item markers that are no longer single go away.
        for (String id : new HashSet<String>(mItemMarkers.keySet())) {
            // Example: the last pass showed single markers a and b and this pass groups b, so b's
            // marker is removed and its id reported while a's stays.
            if (!singles.containsKey(id)) {
                removeItemMarker(id);
            }
        }
        // Badges are redrawn on every pass.
        MarkerManager.Collection clusterMarkers = mClusterManager.getClusterMarkerCollection();
        // Clearing through the collection also drops the old badges from the manager's click
        // lookup, before the new ones are entered.
        clusterMarkers.clear();
        mMarkerToCluster.clear();
        for (Cluster<T> cluster : clusters) {
            if (cluster.getSize() >= MIN_CLUSTER_SIZE) {
                Marker marker = clusterMarkers.addMarker(new MarkerOptions().position(cluster.getPosition())
                        .anchor(0.5f, 0.5f).icon(badge(cluster.getSize())));
                mMarkerToCluster.put(marker, cluster);
            }
        }
        // Grouped items hear GONE after the badges are placed and before the singles hear VISIBLE.
        for (T item : grouped) {
            mContainer.onItemChanged(item, View.GONE);
        }
        MarkerManager.Collection itemMarkers = mClusterManager.getMarkerCollection();
        for (Map.Entry<String, T> single : singles.entrySet()) {
            // Only new singles get a marker; an item that was single in the last pass keeps the
            // marker made then.
            if (!mItemMarkers.containsKey(single.getKey())) {
                Marker marker = itemMarkers.addMarker(mContainer.getItemMarker(single.getValue()));
                mItemMarkers.put(single.getKey(), marker);
                mMarkerToItem.put(marker, single.getValue());
            }
            // VISIBLE is sent for every single on every pass, kept markers included.
            mContainer.onItemChanged(single.getValue(), View.VISIBLE);
        }
    }

    @Override
    public void clear() {
        // Iterates a copy because removeItemMarker removes entries from mItemMarkers.
        for (String id : new HashSet<String>(mItemMarkers.keySet())) {
            removeItemMarker(id);
        }
        // Unlike item markers, badges are removed without telling the remove listener.
        mClusterManager.getClusterMarkerCollection().clear();
        mMarkerToCluster.clear();
    }

    private void removeItemMarker(String id) {
        // Callers pass only ids taken from mItemMarkers, so marker is never null here.
        Marker marker = mItemMarkers.remove(id);
        mMarkerToItem.remove(marker);
        // Removing through the collection takes the marker off the map and out of the manager's
        // click lookup.
        mClusterManager.getMarkerCollection().remove(marker);
        if (mMarkerCacheRemoveLis != null) {
            mMarkerCacheRemoveLis.onMarkerCacheRemove(id);
        }
    }

    /** Round badge with the item count. */
    private BitmapDescriptor badge(int size) {
        BitmapDescriptor badge = mBadges.get(size);
        if (badge == null) {
            TextView view = new TextView(mContext);
            // 36 dp converted for the screen density, e.g. 108 px at density 3.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                    mContext.getResources().getDisplayMetrics());
            view.setWidth(px);
            view.setHeight(px);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setText(String.valueOf(size));
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(Color.rgb(38, 116, 255));
            view.setBackground(background);
            badge = BitmapDescriptorFactory.fromView(view);
            // Stored under its count so later passes with the same count reuse it.
            mBadges.put(size, badge);
        }
        return badge;
    }

    @Override
    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        mClickListener = listener;
    }

    @Override
    public void setOnClusterInfoWindowClickListener(ClusterManager.OnClusterInfoWindowClickListener<T> listener) {
        mInfoWindowClickListener = listener;
    }

    @Override
    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    @Override
    public void setOnClusterItemInfoWindowClickListener(ClusterManager.OnClusterItemInfoWindowClickListener<T> listener) {
        mItemInfoWindowClickListener = listener;
    }

    /**
     * These map status callbacks are empty, so markers change only when onClustersChanged or clear
     * is called.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
    }
}
