/*
 * Keeps map items in a clustering algorithm and redraws their markers each time the map finishes
 * moving. addItems and addCityItem only cache collections. refreshUi, driven by
 * onMapStatusChangeFinish, picks a cache by zoom band and loads it into the algorithm through
 * addItemsReal. cluster() then starts an AsyncTask that reads clusters under the read lock and
 * hands them to the renderer on the main thread. Writes to the algorithm take the write lock of
 * mAlgorithmLock, so they wait for any background read in progress. Tap listeners set in the
 * constructor cast items to StationInfo and either move the camera or post a start station.
 */
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.baidu.adt.hmi.taxihailingandroid.constant.MapConstant;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.MapViewManager;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.location.BDLocation;
import com.baidu.maas.HaiLingMainViewModelItel;
import com.baidu.mapapi.clusterutil.MarkerManager;
import com.baidu.mapapi.clusterutil.clustering.algo.Algorithm;
import com.baidu.mapapi.clusterutil.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.baidu.mapapi.clusterutil.clustering.algo.PreCachingAlgorithmDecorator;
import com.baidu.mapapi.clusterutil.clustering.view.ClusterRenderer;
import com.baidu.mapapi.clusterutil.clustering.view.HailingClusterRenderer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Groups many items on a map based on zoom level.
 * <p/>
 * ClusterManager should be added to the map as an: <ul> <li>{@link com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener}</li>
 * </ul>
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener {

    private final MarkerManager mMarkerManager;
    /**
     * Both collections come from the same MarkerManager; this class only hands them out through
     * the getters.
     */
    private final MarkerManager.Collection mClusterMarkers; //聚合态
    private final MarkerManager.Collection mMarkers;

    private ClusterRenderer<T> mRenderer;

    private BaiduMap mMap;
    private Algorithm<T> mAlgorithm;
    private final ReadWriteLock mAlgorithmLock = new ReentrantReadWriteLock();
    private final ReadWriteLock mClusterTaskLock = new ReentrantReadWriteLock();

    private MapStatus mPreviousCameraPosition;
    private ClusterTask mClusterTask;

    private MapViewManager mapViewManager;
    private HaiLingMainViewModelItel hailingMainViewModel;
    /**
     * Marks which zoom band is loaded: -1 none, 0 city items, 1 the middle band with nothing
     * loaded, 2 station items. refreshUi uses it to skip reloading while the band stays the same.
     */
    private int showStatus = -1;
    /**
     * These caches reach the algorithm only when refreshUi enters the matching zoom band, so
     * setting them draws nothing by itself.
     */
    private Collection<T> cacheStationItems;
    private Collection<T> cacheCityItems;

    private OnClusterClickListener<T> mOnClusterClickListener;
    private OnClusterInfoWindowClickListener<T> mOnClusterInfoWindowClickListener;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;
    private OnClusterItemInfoWindowClickListener<T> mOnClusterItemInfoWindowClickListener;

    public ClusterManager(Context context, BaiduMap map, MarkerManager markerManager, ItemContentContainer itemContentContainer,
                          MapViewManager mapViewManager, HaiLingMainViewModelItel hailingMainViewModel) {
        this.mapViewManager = mapViewManager;
        this.hailingMainViewModel = hailingMainViewModel;
        mMap = map;
        mMarkerManager = markerManager;
        mClusterMarkers = markerManager.newCollection();
        mMarkers = markerManager.newCollection();
        // mRenderer must be assigned before the listener setters below, because each setter
        // forwards its listener to the renderer.
        mRenderer = new HailingClusterRenderer<T>(context, map, this, itemContentContainer, mapViewManager);
        mAlgorithm = new PreCachingAlgorithmDecorator<T>(new NonHierarchicalDistanceBasedAlgorithm<T>());
        mClusterTask = new ClusterTask();
        mRenderer.onAdd();
        //添加itemclick listenter
        setOnClusterItemClickListener(new OnClusterItemClickListener<T>() {
            @Override
            public boolean onClusterItemClick(T t) {
                if (t != null) {
                    // Every item must be a StationInfo instance, since both listeners cast to it
                    // without a check.
                    StationInfo stationInfo = (StationInfo) t;
                    if (!stationInfo.isCity()) {
                        mMap.animateMapStatus(MapUtil.getMapStatusUpdate(stationInfo.getBdLat(), stationInfo.getBdLng(), false));
                        // A non-city item becomes the start station only if it passes the distance
                        // check against the current location; otherwise a toast is shown and the
                        // start station is left as it was.
                        boolean checkStartStationDis = MapUtil.checkStartStationDis(stationInfo,
                                (BDLocation) hailingMainViewModel.getLocationData().getValue());
                        if (checkStartStationDis) {
                            hailingMainViewModel.getStartStationInfo().postValue(stationInfo);
                        } else {
                            ToastUtils.showShort("您距离此站点过远，请到站点附近约车");
                        }
                    } else {
                        mMap.animateMapStatus(MapUtil.getMapStatusUpdateCity(stationInfo.getPosition().latitude + "", stationInfo.getPosition().longitude + "", true));
                    }
                }
                // Returning true reports the tap as handled.
                return true;
            }
        });
        setOnClusterClickListener(new OnClusterClickListener<T>() {
            @Override
            public boolean onClusterClick(Cluster<T> cluster) {
                if (cluster != null) {
                    // The first item decides whether the cluster is treated as cities or stations,
                    // and it is also the start-station candidate.
                    StationInfo stationInfo = (StationInfo) cluster.getItems().toArray()[0];
                    if (!stationInfo.isCity()) {
                        //聚合点移动至中心
                        if (cluster.getPosition() != null) {
                            mMap.animateMapStatus(MapUtil.getMapStatusUpdate(cluster.getPosition().latitude + "", cluster.getPosition().longitude + "", true));
                        }
                        //距离足够近时将首个站点设为起点站
                        if (cluster.getItems() != null && cluster.getItems().size() > 0) {
                            boolean checkStartStationDis = MapUtil.checkStartStationDis(stationInfo,
                                    (BDLocation) hailingMainViewModel.getLocationData().getValue());
                            if (checkStartStationDis) {
                                hailingMainViewModel.getStartStationInfo().postValue(stationInfo);
                            }
                        }
                    } else {
                        mMap.animateMapStatus(MapUtil.getMapStatusUpdateCity(cluster.getPosition().latitude + "", cluster.getPosition().longitude + "", true));
                    }
                }
                return true;
            }
        });
    }

    public ClusterManager(Context context, BaiduMap map, ItemContentContainer itemContentContainer,
                          MapViewManager mapViewManager,HaiLingMainViewModelItel hailingMainViewModel) {
        // Creates a MarkerManager bound to the same map and delegates to the full constructor.
        this(context, map, new MarkerManager(map), itemContentContainer, mapViewManager,hailingMainViewModel);
    }

    public MarkerManager.Collection getMarkerCollection() {
        return mMarkers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return mClusterMarkers;
    }

    public MarkerManager getMarkerManager() {
        return mMarkerManager;
    }

    public void clearItems() {
        mapViewManager.clearStationNamesInfo();
        // Resetting to -1 makes the next refreshUi reload a band even if the zoom band has not
        // changed.
        showStatus = -1;
        mAlgorithmLock.writeLock().lock();
        mRenderer.clear();
        // Clearing the previous position stops refreshUi from skipping the re-cluster that follows
        // a reload.
        mPreviousCameraPosition = null;
        try {
            mAlgorithm.clearItems();
        } finally {
            mAlgorithmLock.writeLock().unlock();
        }
    }

    public void addItems(Collection<T> items) {
        // Only replaces the cache. The markers appear after the next map move that ends in the
        // station band.
        cacheStationItems = items;
    }

    /**
     * 城市搜索
     * @param items
     */
    public void addCityItem(Collection<T> items) {
        cacheCityItems = items;
    }

    public void addItemsReal(Collection<T>  items) {
        // refreshUi passes the caches straight in, and they stay null until addItems or
        // addCityItem is called.
        if (items == null) {
            return;
        }
        mAlgorithmLock.writeLock().lock();
        try {
            mAlgorithm.addItems(items);
        } finally {
            mAlgorithmLock.writeLock().unlock();
        }
    }

    public void addItem(T item) {
        mAlgorithmLock.writeLock().lock();
        try {
            mAlgorithm.addItem(item);
        } finally {
            mAlgorithmLock.writeLock().unlock();
        }
    }

    public void removeItem(T item) {
        mAlgorithmLock.writeLock().lock();
        try {
            mAlgorithm.removeItem(item);
        } finally {
            mAlgorithmLock.writeLock().unlock();
        }
    }

    /**
     * Force a re-cluster.
     */
    private void cluster() {
        // The lock serialises replacing mClusterTask. A cancelled AsyncTask does not run
        // onPostExecute, so an older result cannot overwrite a newer one.
        mClusterTaskLock.writeLock().lock();
        try {
            // Attempt to cancel the in-flight request.
            mClusterTask.cancel(true);
            mClusterTask = new ClusterTask();
            // From API 11, plain execute runs tasks one at a time, so the thread pool executor is
            // named to avoid queuing behind a slow task.
            if (Build.VERSION.SDK_INT < 11) {
                mClusterTask.execute(mMap.getMapStatus().zoom);
            } else {
                mClusterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mMap.getMapStatus().zoom);
            }
        } finally {
            mClusterTaskLock.writeLock().unlock();
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }

    /**
     * 更新ui
     * @param mapStatus
     */
    private void refreshUi(MapStatus mapStatus) {
        // Markers are kept only while the hailing status is INIT or START_STATION. Any other
        // status clears the algorithm and the renderer.
        if (TaxiHailingStatus.INIT.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())
        ||TaxiHailingStatus.START_STATION.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())
        ){
            // The renderer gets the status change only if it implements the listener itself.
            if (mRenderer instanceof BaiduMap.OnMapStatusChangeListener) {
                ((BaiduMap.OnMapStatusChangeListener) mRenderer).onMapStatusChange(mapStatus);
            }
            if (mMap == null) {
                return;
            }
            if (mapStatus != null) {
                float zoom = mapStatus.zoom;
                // Example: a zoom below countryZoomSplit while showStatus is 2 clears the items,
                // sets 0 and loads the city cache. A later move within the same band changes
                // nothing here.
                if (zoom < MapConstant.countryZoomSplit) {
                    if(showStatus==0){
                    }else {
                        clearItems();
                        showStatus = 0;
                        addItemsReal(cacheCityItems);
                    }
                } else if (zoom >= MapConstant.countryZoomSplit && zoom < MapConstant.cityZoomSplit) {
                    //城市状态
                    if (showStatus == 1) {
                    } else {
                        clearItems();
                        // The middle band only clears, so no markers are shown between the two
                        // splits.
                        showStatus = 1;
                    }

                } else if (zoom >= MapConstant.cityZoomSplit) {
                    //站点状态
                    if (showStatus == 2) {
                    } else {
                        // Returning before clearItems leaves the previous markers and showStatus
                        // as they were, and it also skips the re-cluster below.
                        if(cacheStationItems ==null){
                            return;
                        }
                        clearItems();
                        showStatus = 2;
                        addItemsReal(cacheStationItems);
                    }
                }
            }
            MapStatus mapStatus1 = mMap.getMapStatus();
            // When the zoom is unchanged since the last cluster, a plain pan does not re-cluster.
            // A band change has already nulled mPreviousCameraPosition through clearItems, so a
            // reload always re-clusters.
            if (mPreviousCameraPosition != null && mPreviousCameraPosition.zoom == mapStatus1.zoom) {
                return;
            }
            mPreviousCameraPosition = mMap.getMapStatus();
            cluster();
        } else {
            clearItems();
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        refreshUi(mapStatus);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // MarkerManager routes the click to the collection that owns the marker.
        return getMarkerManager().onMarkerClick(marker);
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    /**
     * Sets a callback that's invoked when a Cluster is tapped.
     */
    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mOnClusterClickListener = listener;
        // The field keeps a copy of the listener, but it is the renderer that reacts to taps.
        mRenderer.setOnClusterClickListener(listener);
    }

    /**
     * Sets a callback that's invoked when a Cluster's Info Window is tapped.
     */
    public void setOnClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
        mOnClusterInfoWindowClickListener = listener;
        mRenderer.setOnClusterInfoWindowClickListener(listener);
    }

    /**
     * Sets a callback that's invoked when an individual ClusterItem is tapped.
     */
    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
        mRenderer.setOnClusterItemClickListener(listener);
    }

    /**
     * Sets a callback that's invoked when an individual ClusterItem's Info Window is tapped.
     */
    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        mOnClusterItemInfoWindowClickListener = listener;
        mRenderer.setOnClusterItemInfoWindowClickListener(listener);
    }

    /**
     * Supplied to the renderer. It gives a MarkerOptions for each item and is told when an item
     * changes.
     */
    public interface ItemContentContainer<T extends ClusterItem>{
        boolean clusterTaskCheck();
        MarkerOptions getItemMarker(T item);
        void onItemChanged(T item, int position);
    }

    private class ClusterTask extends AsyncTask<Float, Void, Set<? extends Cluster<T>>> {
        @Override
        protected Set<? extends Cluster<T>> doInBackground(Float... zoom) {
            mAlgorithmLock.readLock().lock();
            try {
                // The read lock lets add, remove and clear calls wait until this read has
                // finished.
                return mAlgorithm.getClusters(zoom[0]);
            } finally {
                mAlgorithmLock.readLock().unlock();
            }
        }

        @Override
        protected void onPostExecute(Set<? extends Cluster<T>> clusters) {
            // Runs on the main thread, so the renderer can change markers here without extra
            // locking.
            mRenderer.onClustersChanged(clusters);
        }
    }
}
