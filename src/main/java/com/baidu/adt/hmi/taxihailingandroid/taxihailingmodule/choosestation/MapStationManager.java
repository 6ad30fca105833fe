/*
 * Drives the map screen for picking an end station: it sets up the map, and once the map has
 * loaded it draws the start station, a fixed center marker and an ETA prompt. It then places
 * station windows whose visibility comes from MapStationUtil's screen-space collision checks. A
 * gesture ends in onMapStatusChangeFinish, which snaps to the nearest station within 200 via
 * findNearStation, and when that code-driven animation reaches its target zoom the collision pass
 * runs again. Fields such as reason, lastZoom, targetZoom, nearStation and screenCenterPoint carry
 * state between these callbacks, and station windows appear only after setData supplies a
 * non-empty list.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.choosestation;

import android.graphics.Point;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.adt.hmi.taxihailingandroid.constant.MapConstant;
import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.EtaData;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.utils.CollectionUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.LocationHelper;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.adt.hmi.taxihailingandroid.widget.EtaInfoWindow;
import com.baidu.adt.hmi.taxihailingandroid.widget.FuzzyInfoWindow;
import com.baidu.adu.ogo.mainpage.bean.UserLocationInfo;
import com.baidu.adu.ogo.utils.ChildModuleLocationUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Registered as the map's touch listener in initMap, so onTouch runs for touches on the map.
 */
public class MapStationManager implements BaiduMap.OnMapTouchListener {
    private EtaInfoWindow etaWindow;
    private EtaInfoWindow etaWindowForEnd;
    private FuzzyInfoWindow fuzzyInfoWindow;
    private BitmapDescriptor stationIcon;
    private BitmapDescriptor mapCenterbitmap;
    private ImageView targetView;
    private boolean isMapReady;
    private BaiduMap mBaiduMap;
    /**
     * True until the first batch of station windows is created; setData sets it back so a new list
     * gets new windows instead of only a collision pass.
     */
    private boolean firstAdd = true;
    /**
     * Lets onTouch arm firstReason just once, on the first touch.
     */
    private boolean firstOperation = true;
    private StationInfo startStation;
    private StationInfo nearStation;
    /**
     * Last center requested through mapCenterToPosition; onTouch compares it with the coordinate
     * under the center marker.
     */
    private LatLng screenCenterLatLng;
    private LatLng startLatLng;
    /**
     * Map target at the previous status-change finish, used to tell a drag from a change that left
     * the center in place.
     */
    private LatLng lastLatlng;

    private float lastZoom;
    /**
     * Zoom that findNearStation animates to; a reason-3 finish at exactly this zoom reruns the
     * collision pass.
     */
    private float targetZoom;
    private ChooseStationActivity activity;
    private MapView mapView;
    /**
     * Reason code from the latest onMapStatusChangeStart; only 1 and 3 lead to station work in
     * onMapStatusChangeFinish.
     */
    private int reason;
    /**
     * When set, forces the next status-change start to count as a gesture (reason 1).
     */
    private boolean firstReason;
    /**
     * Maps each station to its window; setData rebuilds it, the first addStations pass fills it,
     * and later passes look windows up here to show or hide them.
     */
    private Map<StationInfo, InfoWindow> overlayMap;
    private Circle mCircle;
    /**
     * Screen pixel of the map target when the center marker was first placed; it is computed once
     * and then serves as the fixed pick point.
     */
    private Point screenCenterPoint;
    private ArrayList<StationInfo> stationInfoList;
    private OnMapTouchListener listener;
    /**
     * Keeps at most one delayed addStations retry queued.
     */
    private boolean retryPending;
    private boolean destroyed;

    public MapStationManager(ChooseStationActivity activity, MapView view, StationInfo startStation) {
        this.activity = activity;
        this.mapView = view;
        this.startStation = startStation;
        this.startLatLng = MapUtil.stationToLat(startStation);
        initMap();

    }

    private void initMap() {
        mapView.showScaleControl(false);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        String mapCustomFile = Util.getCustomStyleFilePath(activity, MapConstant.mapStyleName);
        if (!TextUtils.isEmpty(mapCustomFile)) {
            mapView.setMapCustomStylePath(mapCustomFile);
            mapView.setMapCustomStyleEnable(true);
        }
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setEnlargeCenterWithDoubleClickEnable(true);
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        stationIcon = BitmapDescriptorFactory.fromAssetWithDpi("icon_du_location.png");
        mapCenterbitmap = BitmapDescriptorFactory.fromAssetWithDpi("icon_map_center_green.png");
        // Until this callback sets isMapReady, status finishes are ignored and addStations keeps
        // retrying.
        mBaiduMap.setOnMapLoadedCallback(this::onMapReady);
        mBaiduMap.setOnMapTouchListener(this);

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                HLog.d("*******************onMapStatusChangeStart*******************" + i);
                //首次触摸后的变化按手势处理
                reason = firstReason ? 1 : i;
                // Cleared so only the first change after the first touch is forced; later starts
                // keep the code the map reports.
                firstReason = false;
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                HLog.d("*******************onMapStatusChangeFinish*******************" + reason);
                // Finishes before the map has loaded are ignored.
                if (!isMapReady) return;
                // Reads the coordinate under the fixed center marker rather than mapStatus.target.
                LatLng centerPoint = mBaiduMap.getProjection().fromScreenLocation(screenCenterPoint);
                HLog.d("last and current zoom -->" + lastZoom + ":" + mapStatus.zoom);
                //1：手势操作
                if (reason == 1) {
                    //拖动地图后,定位最近站点
                    if (!MapUtil.posEquals(centerPoint, lastLatlng)) {
                        findNearStation(centerPoint);
                    } else {
                        //中心点未变,重新选中最近站点
                        onSelectStation(nearStation);
                    }
                    //缩放级别改变后重新做碰撞检测
                    if (mapStatus.zoom != lastZoom) {
                        lastZoom = mapStatus.zoom;
                        addStations();
                    }
                }
                // Stored after the comparison above, so the next finish compares against this
                // finish's target.
                lastLatlng = mapStatus.target;
                //3：代码触发的动画到达目标级别后,重新加载微站
                if (!CollectionUtils.isEmpty(stationInfoList) && reason == 3 && mapStatus.zoom == targetZoom) {
                    addStations();
                }
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Station windows carry their StationInfo under "station_info"; returning true
                // consumes the click.
                StationInfo stationInfo = marker.getExtraInfo().getParcelable("station_info");
                if (stationInfo != null) {
                    activity.onItemClick(stationInfo);
                }
                return true;
            }
        });
    }

    /**
     * Sets isMapReady first so that status finishes and addStations work from here on;
     * showCenterMarker needs the loaded projection.
     */
    private void onMapReady() {
        isMapReady = true;
        showUserPosition();
        showStartStation();
        showCenterMarker();
        showETA(startLatLng);
        mapCenterToPosition(startStation.getBdLat(), startStation.getBdLng(), true);
    }

    private void showETA(LatLng lng) {
        if (etaWindow == null) {
            // Anchored above the point by the center icon's bitmap height plus 15, so the window
            // sits over the center marker.
            etaWindow = new EtaInfoWindow(activity, lng, -mapCenterbitmap.getBitmap().getHeight() - 15);
            // An Android view can have only one parent, so the window's view is detached from any
            // old parent before it is shown.
            if (etaWindow.getView() != null && etaWindow.getView().getParent() != null)
                ((ViewGroup) etaWindow.getView().getParent()).removeView(etaWindow.getView());
        } else
            etaWindow.setPosition(lng);
        etaWindow.showContent(Html.fromHtml("<strong>请选择终点站点</strong>"));
        mBaiduMap.showInfoWindow(etaWindow, false);
    }

    /**
     * Shows the fuzzy window at the point, replaces any earlier circle of radius
     * MapConstant.fuzzySearchDis, and animates to FuzzyInfoWindow.defaultZoom; a null point does
     * nothing.
     */
    public void showFuzzyLocation(LatLng point) {
        if (point == null) return;
        if (fuzzyInfoWindow == null) {
            fuzzyInfoWindow = new FuzzyInfoWindow(activity, point);
            fuzzyInfoWindow.showContent(Html.fromHtml("<strong>请选择终点站点</strong>"));
        } else {
            fuzzyInfoWindow.setPosition(point);
        }
        if (fuzzyInfoWindow.getView() != null && fuzzyInfoWindow.getView().getParent() != null) {
            ((ViewGroup) fuzzyInfoWindow.getView().getParent()).removeView(fuzzyInfoWindow.getView());
        }
        mBaiduMap.showInfoWindow(fuzzyInfoWindow, false);
        // Removes the previous circle so that at most one is drawn.
        if (mCircle != null) mCircle.remove();
        //在地图上绘制圆
        CircleOptions mCircleOptions = new CircleOptions().fillColor(0x192674FF)
                .center(point).stroke(new Stroke(2, 0x652674FF))
                .radius(MapConstant.fuzzySearchDis);
        this.mCircle = (Circle) mBaiduMap.addOverlay(mCircleOptions);
        mapCenterToPosition("" + point.latitude, "" + point.longitude, FuzzyInfoWindow.defaultZoom);
    }

    /**
     * Undoes showFuzzyLocation by detaching the fuzzy view and removing the circle, then puts the
     * center marker back.
     */
    public void clearFuzzyView() {
        if (fuzzyInfoWindow != null && fuzzyInfoWindow.getView() != null
                && fuzzyInfoWindow.getView().getParent() != null)
            ((ViewGroup) fuzzyInfoWindow.getView().getParent()).removeView(fuzzyInfoWindow.getView());
        if (mCircle != null) {
            mCircle.remove();
            mCircle = null;
        }
        showCenterMarker();
    }

    private void showUserPosition() {
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromAsset("icon_current_location.png"), 0, 0);
        mBaiduMap.setMyLocationConfiguration(config);
        UserLocationInfo userLocationInfo = ChildModuleLocationUtils.getUserLocationInfo();
        // With no stored location, the location layer stays enabled but gets no data here.
        if (userLocationInfo != null) {
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(userLocationInfo.getRadius())
                    .direction(userLocationInfo.getDirection())
                    .latitude(userLocationInfo.getLatitude())
                    .longitude(userLocationInfo.getLongitude()).build();
            mBaiduMap.setMyLocationData(locationData);
        }
    }

    private void showCenterMarker() {
        // A projection is needed to turn the map target into a screen point; without one, no
        // marker is placed.
        if (mBaiduMap.getMapStatus() == null || mBaiduMap.getProjection() == null) {
            return;
        }
        if (targetView == null) {
            targetView = new ImageView(activity);
            targetView.setImageBitmap(mapCenterbitmap.getBitmap());
        }
        // Only the first successful call fixes screenCenterPoint; later calls, for example from
        // clearFuzzyView, reuse it even after the map has moved.
        if (screenCenterPoint == null) {
            LatLng centerPoint = mBaiduMap.getMapStatus().target;
            screenCenterPoint = mBaiduMap.getProjection().toScreenLocation(centerPoint);
        }
        MapViewLayoutParams params = new MapViewLayoutParams.Builder().width(-1).height(-1).point(screenCenterPoint).layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode).build();
        // The view is removed and added again, so repeated calls leave a single marker view.
        if (targetView.getParent() != null) mapView.removeView(targetView);
        mapView.addView(targetView, params);
    }

    private void clearCenterView() {
        if (targetView != null && targetView.getParent() != null) {
            mapView.removeView(targetView);
        }
    }

    /**
     * 地图上显示所有微站的接驾点
     */
    private void addStations() {
        // Reschedules itself every 1000 ms, one retry at a time, until the map is ready and a
        // non-empty list is set, or until onDestroy.
        if (destroyed) return;
        // Retries while the map has not loaded or no list is set.
        if (!isMapReady || CollectionUtils.isEmpty(stationInfoList)) {
            if (!retryPending) {
                retryPending = true;
                Util.delayToDo(1000, i -> {
                    retryPending = false;
                    addStations();
                });
            }
            return;
        }
        // First pass runs on the view's message queue: it creates a window per station, then hides
        // each one that the collision check marked show = false.
        if (firstAdd) {
            mapView.post(() -> {
                HLog.d("addStations     firstAdd  ");
                Map<StationInfo, InfoWindow> temp = MapStationUtil.addStationByCollideCheck(stationInfoList, activity, mBaiduMap, stationIcon);
                for (StationInfo stationInfo : stationInfoList) {
                    if (!stationInfo.show) {
                        HLog.d(stationInfo.getName() + "应该隐藏！>>");
                        mBaiduMap.hideInfoWindow(temp.get(stationInfo));
                    }
                }
                // Windows reach overlayMap only when the posted task runs, and firstAdd turns
                // false at that moment.
                overlayMap.putAll(temp);
                firstAdd = false;
            });
        } else {
            HLog.d("addStations only collideCheck!!  " + stationInfoList);
            StationInfo station;
            StationInfo markerStation;
            ArrayList<StationInfo> cloneList = cloneList(stationInfoList);
            for (int i = 0; i < stationInfoList.size(); i++) {
                StationInfo curStation = stationInfoList.get(i);
                // Starting at i, the check skips the equal entry itself and can only change clones
                // after index i; clone i's flag was settled by the earlier iterations.
                MapStationUtil.collideCheck(i, cloneList, mBaiduMap, curStation);
                station = findCloneStation(cloneList, curStation);
                if (station != null) {
                    if (station.show != curStation.show) {
                        curStation.show = station.show;
                    }
                    markerStation = curStation;
                    // Looked up by the same StationInfo object that was stored as the key.
                    InfoWindow marker = overlayMap.get(markerStation);
                    if (station.show) {
                        mBaiduMap.showInfoWindow(marker, false);
                    } else {
                        mBaiduMap.hideInfoWindow(marker);
                    }
                }
            }
        }

    }

    /**
     * Linear search by equals, returning the first match or null.
     */
    private StationInfo findCloneStation(ArrayList<StationInfo> cloneList, StationInfo stationInfo) {
        Iterator<StationInfo> iterator = cloneList.iterator();
        StationInfo station;
        while (iterator.hasNext()) {
            station = iterator.next();
            if (station.equals(stationInfo)) {
                return station;
            }
        }
        return null;
    }

    /**
     * Deep copies let collision flags change across the loop without touching the originals until
     * each is copied back.
     */
    private ArrayList<StationInfo> cloneList(ArrayList<StationInfo> stationInfoList) {
        ArrayList<StationInfo> stationInfos = new ArrayList<>();
        for (StationInfo s : stationInfoList) {
            stationInfos.add(s.deepClone());
        }
        return stationInfos;
    }

    private void showStartStation() {
        // The start station is drawn twice: a grey station icon with a dp2px(16) offset and a
        // start icon with a dp2px(3) offset.
        MapUtil.addStationForInfoWindow(activity, mBaiduMap, startStation, BitmapDescriptorFactory.fromAssetWithDpi("icon_du_station_grey.png"), ConvertUtils.dp2px(16));
        MapUtil.addStationForInfoWindow(activity, mBaiduMap, startStation, BitmapDescriptorFactory.fromAssetWithDpi("icon_station_start.png"), ConvertUtils.dp2px(3));
    }

    /**
     * The listener is told even when the station is null, before the null check returns; otherwise
     * the end ETA window is built.
     */
    private void onSelectStation(StationInfo stationInfo) {
        HLog.d("*****onSelectStation********" + stationInfo);
        if (listener != null)
            listener.onSelectStation(stationInfo);
        if (stationInfo == null) {
            return;
        }
        // Example: getDis() 2500 gives 2.5, truncated to 2; getDis() 800 gives 0, shown as "1", so
        // the time is never below 1.
        int min = (int) (stationInfo.getDis() / 1000.0);
        String mins = min < 1 ? "1" : String.valueOf(min);
        EtaData etaData = new EtaData(mins, stationInfo.getKm(), stationInfo.getBdLat(), stationInfo.getBdLng());
        showEndETA(etaData);
    }

    private void showEndETA(EtaData etaData) {
        if (etaWindowForEnd == null) {
            etaWindowForEnd = new EtaInfoWindow(activity, MapUtil.getLatLng(etaData.lat, etaData.lng), -mapCenterbitmap.getBitmap().getHeight() - 15);
            if (etaWindowForEnd.getView() != null && etaWindowForEnd.getView().getParent() != null)
                ((ViewGroup) etaWindowForEnd.getView().getParent()).removeView(etaWindowForEnd.getView());
        } else
            etaWindowForEnd.setPosition(MapUtil.getLatLng(etaData.lat, etaData.lng));
        // Distance is taken as-is from getKm(); the time goes through format.
        String content = String.format("<strong>距离起点<font color='#1850EB'>%s公里</font>，预计用时<font color='#1850EB'>%s</font></strong>", etaData.distance, format(etaData.time));
        etaWindowForEnd.showContent(Html.fromHtml(content));
        mBaiduMap.showInfoWindow(etaWindowForEnd, false);
    }

    /**
     * Examples: "45" gives "45分钟", "60" gives "1小时", "135" gives "2小时15分钟", "120" gives "2小时0分钟";
     * text that is not a number is returned unchanged.
     */
    private String format(String minute) {
        try {
            int mins = Integer.parseInt(minute);
            if (mins < 60)
                return minute + "分钟";
            if (mins == 60)
                return "1小时";
            return (mins / 60) + "小时" + (mins % 60) + "分钟";
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return minute;
    }

    public void onDestroy() {
        // Stops the addStations retry loop at its next run.
        destroyed = true;
        mBaiduMap.setMyLocationEnabled(false);
        LocationHelper.getInstance().stopLocation();
    }

    /**
     * An empty or null list is ignored and the current stations stay. Otherwise the old windows
     * are hidden, a new map is started and the first-add pass is queued.
     */
    public void setData(ArrayList<StationInfo> stationInfoList) {
        if (CollectionUtils.isEmpty(stationInfoList)) return;
        this.stationInfoList = stationInfoList;
        if (overlayMap != null) {
            for (InfoWindow window : overlayMap.values()) {
                if (window != null) mBaiduMap.hideInfoWindow(window);
            }
        }
        overlayMap = new HashMap<>();
        firstAdd = true;
        addStations();
    }

    private void mapCenterToPosition(String lat, String lng, boolean animate) {
        // parseDouble throws NumberFormatException on a lat or lng that is not a number.
        screenCenterLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        mBaiduMap.animateMapStatus(MapUtil.getMapStatusUpdate(lat, lng, animate));
    }

    /**
     * Same as above but zooms to the given level instead of using MapUtil's default update.
     */
    private void mapCenterToPosition(String lat, String lng, float zoom) {
        screenCenterLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        mBaiduMap.animateMapStatus(MapUtil.zoomTo(lat, lng, zoom));
    }

    public void setListener(OnMapTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Arms firstReason on the first touch only, so the status change it causes is treated as a
        // gesture.
        if (firstOperation) {
            HLog.d("*******************onMapStatusChangeStart，onTouch  fix reason to 1*******************");
            firstOperation = false;
            firstReason = true;
        }
        Projection projection = mBaiduMap.getProjection();
        if (projection == null) {
            return;
        }
        LatLng centerPoint2 = projection.fromScreenLocation(screenCenterPoint);
        // When MapUtil.rawCompareLatLon returns true for the last requested center and the point
        // under the marker, the touch is not forwarded.
        if (MapUtil.rawCompareLatLon(screenCenterLatLng, centerPoint2)) return;
        if (listener != null) listener.onTouch(motionEvent);
    }

    /**
     * Picks the station the center points at and moves the map to it, or shows the prompt at the
     * center when none is within range.
     */
    private void findNearStation(LatLng centerLatLng) {
        double startDistance = DistanceUtil.getDistance(centerLatLng, startLatLng);
        // Within 20 of the start, the start station is reported and nothing else happens.
        if (startDistance >= 0 && startDistance < 20) {
            if (listener != null)
                listener.onSelectStation(startStation);
            return;
        }
        double dis = Double.MAX_VALUE;
        nearStation = null;
        if (stationInfoList != null && stationInfoList.size() > 0) {
            LatLng stationLatLng;
            for (StationInfo s : stationInfoList) {
                stationLatLng = MapUtil.getLatLng(s.getBdLat(), s.getBdLng());
                double disTemp = DistanceUtil.getDistance(centerLatLng, stationLatLng);
                // Only stations within 200 count; on equal distances, the earlier station in the
                // list wins.
                if (disTemp >= 0 && disTemp <= 200 && disTemp < dis) {
                    dis = disTemp;
                    nearStation = s;
                }
            }
        }
        // The delayed task reads nearStation when it runs 300 ms later, so a later findNearStation
        // call in between changes what it reports.
        Util.delayToDo(300, i -> onSelectStation(nearStation));
        if (nearStation != null) {
            HLog.d("*********find nearStation*********" + nearStation.getName());
            // A hidden station gets zoom 20 so that it can show after the collision rerun; a shown
            // one is centered with targetZoom 18.
            if (!nearStation.show) {
                HLog.d("*********animateMapStatus with zoom*********");
                targetZoom = 20.0F;
                mBaiduMap.animateMapStatus(MapUtil.zoomTo(nearStation.getBdLat(), nearStation.getBdLng(), 20.0F));
            } else {
                HLog.d("*********mapCenterToPosition*********");
                targetZoom = 18.0F;
                mapCenterToPosition(nearStation.getBdLat(), nearStation.getBdLng(), false);
            }
            if (etaWindow != null) {
                mBaiduMap.hideInfoWindow(etaWindow);
            }
        } else {//没有选中点
            HLog.d("*********nearStation is null*********");
            showETA(centerLatLng);
            if (etaWindowForEnd != null) {
                mBaiduMap.hideInfoWindow(etaWindowForEnd);
            }
        }
    }

    /**
     * Hides both ETA windows, recenters on the start station and reports a null selection.
     */
    public void resetLocation() {
        mBaiduMap.hideInfoWindow(etaWindow);
        mBaiduMap.hideInfoWindow(etaWindowForEnd);
        mapCenterToPosition(startStation.getBdLat(), startStation.getBdLng(), true);
        if (listener != null)
            listener.onSelectStation(null);
    }

    /**
     * Receives touches that passed the center check in onTouch, and each station selection, where
     * null means none.
     */
    public interface OnMapTouchListener {

        void onTouch(MotionEvent motionEvent);

        void onSelectStation(StationInfo stationInfo);
    }
}
