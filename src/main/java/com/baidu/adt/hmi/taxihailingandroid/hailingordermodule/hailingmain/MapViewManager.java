/*
 * Drives the map on the ride-hailing main screen. The constructor and init must run first: init
 * builds the map view, registers the orientation sensor and creates the helper managers that share
 * one map and one view model. After init, observe turns view-model LiveData (stations, nearby
 * cars, car positions, user location, orders) into map changes. onStatusChange rebuilds the map
 * for the current hailing status. Delayed and repeating work goes through MapHandler messages,
 * including the 300 ms car refresh, the 8 s auto-recentre, the 1 s wait timer and the 15 s
 * nearby-car poll.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.constant.MapConstant;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.CheckMainStatus;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.overlayutil.NearCarOverlay;
import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.network.response.AvailableAreaResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CarLocationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.TaxiOrderInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.TextUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.location.BDLocation;
import com.baidu.maas.HaiLingMainActivityItel;
import com.baidu.maas.HaiLingMainViewModelItel;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.clusterutil.clustering.view.HailingClusterRenderer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.ConvertUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MapViewManager implements SensorEventListener, ClusterManager.ItemContentContainer<StationInfo>,
        HailingClusterRenderer.MarkerCacheRemoveLis {
    /**
     * Message codes for MapHandler.handleMessage, which tests msg.what against each one in turn,
     * so every value must stay distinct.
     */
    public static final int UPDATE_TIME = 0;
    public static final int CLEAR_TIME = 1;
    /**
     * 重置地图中心点
     */
    public static final int RESET_LOCATION = 2;
    public static final int SET_TIME = 3;
    public static final int REFRESH_CAR_POSITION = 4;
    public static final int AUTO_RESET_LOCATION = 5;
    /**
     * Delay in milliseconds between REFRESH_CAR_POSITION repeats, so the car marker is fed roughly
     * three times per second while the refresh loop runs.
     */
    public static final int TIME_CAR_LOCATION_TIME = 300;
    public static final int AUTO_RESET_CENTER_MARKER_VISIBLE = 6;
    public static final int REMOVE_STATION_NAME = 7;
    public static final int CHECK_AREA_OVERLAY = 8;
    public static final int REFRESH_CIRCLE_VIEW = 9;
    public static final int MSG_REQUEST_NEAR_CAR = 10;
    public static final int MSG_REFRESH_NEAR_CAR = 11;
    public static final int MSG_HIDE_NEAR_CAR = 12;
    public static final int MSG_SHOW_NEAR_CAR = 13;
    /**
     * STATION_ID is the key read from a marker's extra-info Bundle in markerClickListener; TIME is
     * the Bundle key that carries the order countdown in a SET_TIME message.
     */
    public static final String STATION_ID = "stationId";
    public static final String TIME = "time";

    /**
     * map属性
     */
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private ClusterManager<StationInfo> clusterManager;
    /**
     * 车辆位置相关
     */
    private CarPositionManager carPositionManager;
    private MapHandler mapHandler;
    private HaiLingMainActivityItel activity;
    private HailingMainViewModel hailingMainViewModel;
    /**
     * 等待车辆到达圆圈的管理类
     */
    private CircleViewManager circleViewManager;
    private MyLocationData locData;
    /**
     * 当前手机方向
     */
    private double lastX;
    private SensorManager sensorManager;
    private MapRouteManager mapRouteManager;
    private StartEndStationManager startEndStationManager;
    /**
     * 标记现在地图是国、市、域
     */
    public MutableLiveData<MapStatusManager.MapShowStatus> mapShowStatus = new MutableLiveData<>();

    /**
     * Loads the station and city marker icons once; getItemMarker reuses these two descriptors for
     * every marker it builds.
     */
    public MapViewManager(HaiLingMainActivityItel activityItel, HailingMainViewModel hailingMainViewModel) {
        this.activity = activityItel;
        this.hailingMainViewModel = hailingMainViewModel;
        duLocationBitmap = BitmapDescriptorFactory.fromAssetWithDpi("icon_du_location.png");
        duLocationCityBitmap = BitmapDescriptorFactory.fromAssetWithDpi("icon_city_sign.png");
    }

    /**
     * Order matters: initBaiduMap must create mMapView and mBaiduMap before any manager that takes
     * them. carPositionManager must exist before MapHandler and MapRouteManager, because both
     * share that same instance. This must run before observe, which uses mapHandler and
     * mapCenterControlManager.
     */
    public void init() {
        sensorManager = (SensorManager) activity.getActivity().getSystemService(Context.SENSOR_SERVICE);
        // Orientation readings arrive at UI rate and only update lastX; destroy unregisters this
        // listener.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        initBaiduMap();
        clusterManager = new ClusterManager<>(activity.getActivity(), mBaiduMap, this, this, hailingMainViewModel);
        // The cluster manager handles marker taps at first; onStatus later installs
        // markerClickListener in INIT and START_STATION and clears the tap listener in the other
        // states.
        mBaiduMap.setOnMarkerClickListener(clusterManager);
        carPositionManager = new CarPositionManager();
        mapHandler = new MapHandler(activity, hailingMainViewModel, carPositionManager);
        mapRouteManager = new MapRouteManager(activity.getActivity(), mBaiduMap, mMapView, hailingMainViewModel, carPositionManager);
        // Puts the route manager into the set that the map-status dispatch in initBaiduMap
        // forwards to. initCluster later clears that set and leaves only the cluster manager.
        addMapStatusChangeListeners(mapRouteManager);
        circleViewManager = new CircleViewManager(activity.getActivity(), hailingMainViewModel, mMapView, mBaiduMap);
        mapCenterControlManager = new MapCenterControlManager(activity, hailingMainViewModel, mBaiduMap, mapRouteManager, mapShowStatus, mMapView);
        startEndStationManager = new StartEndStationManager(activity, hailingMainViewModel, mBaiduMap);
    }

    /**
     * Re-applies the map's current status as a 1 ms animation, so position and zoom stay the same,
     * then resumes the route manager.
     */
    public void onResume() {
        mMapView.onResume();
        MapStatus mapStatus = mBaiduMap.getMapStatus();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus), 1);
        mapRouteManager.onResume();
    }

    public void onPause() {
        mMapView.onPause();
        mapRouteManager.onPause();
    }

    /**
     * Every observer is bound to the activity's lifecycle; the lambdas use mapHandler,
     * mapRouteManager and mapCenterControlManager, so init must have run.
     */
    public void observe() {
        // A null start station is ignored here; a real one recentres the map and shows its name at
        // the centre marker.
        hailingMainViewModel.getStartStationInfo().observe(activity.getActivity(), station -> {
            if (station != null) {
                mapCenterControlManager.mapCenter();
                mapCenterControlManager.showStationName(station.getName());
            }
        });
        // The trimmed list goes to the handler as MSG_REFRESH_NEAR_CAR. The handler draws it only
        // in INIT or START_STATION and then schedules the next request 15 s later, which keeps the
        // polling loop going.
        hailingMainViewModel.getNearCarList().observe(activity.getActivity(), carLocationInfoResponse -> {
            List<CarLocationInfoResponse.Data> newCarLocations = findNearCar(carLocationInfoResponse);
            HLog.d("near car list:" + carLocationInfoResponse);
            Message msg = mapHandler.obtainMessage(MSG_REFRESH_NEAR_CAR);
            msg.obj = newCarLocations;
            mapHandler.sendMessage(msg);
        });
        // This value is posted by the handler's REFRESH_CAR_POSITION loop from
        // carPositionManager.getPosition. It moves the car on the route overlay only while
        // checkShowCarStatus allows it, and an empty longitude is skipped.
        hailingMainViewModel.getCarLocation().observe(activity.getActivity(), data -> {
            if (data == null || TextUtils.isEmpty(data.getBdLng())) {
                return;
            }
            if (!checkShowCarStatus()) {
                return;
            }
            // The angle is converted by MapUtil.getRotateFromAngle before it is handed to the
            // overlay; showRoute(null) redraws without a completion callback.
            mapRouteManager.drivingRouteOverlay.setCarInfo(new LatLng(Double.parseDouble(data.getBdLat()), Double.parseDouble(data.getBdLng())),
                    MapUtil.getRotateFromAngle(data.getAngle()));
            mapRouteManager.showRoute(null);
        });
        // Raw server positions are only buffered here with the current time in milliseconds; the
        // 300 ms handler loop reads them back through getPosition and feeds the observer above.
        hailingMainViewModel.getRawCarLocation().observe(activity.getActivity(), data -> {
            if (data == null || TextUtils.isEmpty(data.getBdLng())) {
                return;
            }
            if (!checkShowCarStatus()) {
                return;
            }
            carPositionManager.addPosition(System.currentTimeMillis(), data);
        });
        // Each order-in-process value, null included, registers a fresh one-shot station observer.
        hailingMainViewModel.getOrderInProcess().observe(activity.getActivity(), response -> {
            HLog.i("start getOrderInProcess ...null?: " + (response == null));
            showInitStationOnce(response);
        });

        // Location fixes are ignored while DRIVING or ENDING. Before the station list exists,
        // every fix requests it again, until getInitStationInfo holds a value.
        hailingMainViewModel.getLocationData().observe(activity.getActivity(), location -> {
            if (location == null) {
                return;
            }
            if (hailingMainViewModel.getTaxiHailingStatus().getValue() == TaxiHailingStatus.DRIVING ||
                    hailingMainViewModel.getTaxiHailingStatus().getValue() == TaxiHailingStatus.ENDING) {
                return;
            }
            if (hailingMainViewModel.getInitStationInfo().getValue() == null) {
                HLog.i("start reqStartInfo ...:");
                hailingMainViewModel.reqStartInfo();
            }
            // This local shadows the field of the same name; the heading comes from the last
            // orientation reading held in lastX.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction((float) lastX).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

        });
        // Recentres on each new non-null display level, but only while the status is INIT.
        mapShowStatus.observe(activity.getActivity(), mapShowStatus -> {
            //If data is not valid, return
            if (mapShowStatus == null) {
                return;
            }
            if (hailingMainViewModel.getTaxiHailingStatus().getValue() != TaxiHailingStatus.INIT) {
                return;
            }
            mapCenterControlManager.mapCenter();
        });
    }

    /**
     * 找出最近的车
     */
    private List<CarLocationInfoResponse.Data> findNearCar(List<CarLocationInfoResponse.Data> list) {
        if (list == null || list.size() < MapConstant.maxShowNearCarNum + 1) {
            return list;
        }
        calDis(list);
        Collections.sort(list);
        List<CarLocationInfoResponse.Data> newlist = new ArrayList<>();
        for (int i = 0; i < MapConstant.maxShowNearCarNum; i++) {
            newlist.add(list.get(i));
        }
        return newlist;
    }

    /**
     * Writes each car's distance to the user's latest location into the car object itself; the
     * location may be null and is passed on as is.
     */
    private void calDis(List<CarLocationInfoResponse.Data> list) {
        BDLocation bdLocation = hailingMainViewModel.getLocationData().getValue();
        for (CarLocationInfoResponse.Data data : list) {
            data.setDis(MapUtil.getDistance(data, bdLocation));
        }
    }

    /**
     * 根据订单状态显示起点站
     */
    private void showInitStationOnce(OrderDetailResponse order) {
        hailingMainViewModel.getInitStationInfo().observe(activity.getActivity(), new Observer<ArrayList<StationInfo>>() {
            @Override
            public void onChanged(ArrayList<StationInfo> initStationInfo) {
                if (initStationInfo == null || initStationInfo.size() == 0) {
                    return;
                }
                HLog.i("start StationInfo size:" + initStationInfo.size());
                // Removing the observer inside onChanged makes this a one-shot; a null or empty
                // list leaves it registered and waiting.
                hailingMainViewModel.getInitStationInfo().removeObserver(this);
                // No usable active order: the response or its data is null, the order number is
                // empty, the order has ended, the view model reports it as cancelled, or the
                // status code equals "46".
                if (order == null || order.getData() == null || TextUtils.isEmpty(order.getData().getOrderNo())
                        || order.isOrderEnd()
                        || hailingMainViewModel.isCancelOrder(order.getData().getOrderNo())
                        || "46".equals(order.getData().getStatusCode())) {
                    // getMapStatus is set to true by the map-loaded callback in initBaiduMap, so
                    // station clustering and centring run only on a loaded map.
                    hailingMainViewModel.getMapStatus().observe(activity.getActivity(), new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean aBoolean) {
                            if (aBoolean == null || !aBoolean) {
                                return;
                            }
                            hailingMainViewModel.getMapStatus().removeObserver(this);
                            dealStationInfo(initStationInfo);
                        }
                    });
                } else {
                    prepareData(order);
                    hailingMainViewModel.getOrderDetail().postValue(order.getData());
                }
            }
        });
    }

    /**
     * Runs only in INIT or START_STATION. It loads the station clusters and then picks the station
     * nearest the user. With none, it clears the start station and reacts once to the city-area
     * flag. With one, it keeps or replaces the current start station and switches the display to
     * NORMAL.
     */
    private void dealStationInfo(ArrayList<StationInfo> initStationInfo) {
        if (!TaxiHailingStatus.INIT.equals(hailingMainViewModel.getTaxiHailingStatus().getValue()) &&
                !TaxiHailingStatus.START_STATION.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())) {
            return;
        }
        initCluster(initStationInfo);
        StationInfo station = MapUtil.getNearStation(initStationInfo,
                MapUtil.getLatLng(hailingMainViewModel.getLocationData().getValue()));
        if (station == null) {
            hailingMainViewModel.getStartStationInfo().postValue(null);
            hailingMainViewModel.getIsInCityArea().observe(activity.getActivity(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isInCityArea) {
                    // A null value, such as the one clearMessageAndCacheCarInfo posts, keeps this
                    // observer waiting; it removes itself after the first real Boolean.
                    if (isInCityArea == null) {
                        return;
                    }
                    if (isInCityArea) {
                        activity.getBottomViewManager().onInCityAreaNoRec();
                        mapShowStatus.postValue(MapStatusManager.MapShowStatus.NORMAL);
                        activity.getTopViewManager().show("Hi\uff0c\u9644\u8fd1\u65e0\u53ef\u63a8\u8350\u7ad9\u70b9~");
                    } else {
                        activity.getBottomViewManager().onNoCityArea();
                        // Outside the city area, the display moves to CITY level only when it is
                        // not already at COUNTRY level and the city check has passed.
                        if (mapShowStatus != null
                                && mapShowStatus.getValue() != MapStatusManager.MapShowStatus.COUNTRY &&
                                activity.getCheckMainStatusManager().getCityCheck() == CheckMainStatus.CheckStatus.CHECK_OK) {
                            activity.getTopViewManager().show("\u9644\u8fd1\u65e0\u8fd0\u8425\u7ad9\u70b9\uff0c\u8bf7\u5230\u8fd0\u8425\u533a\u57df\u5185\u7ea6\u8f66");
                            mapShowStatus.postValue(MapStatusManager.MapShowStatus.CITY);
                        }
                    }
                    hailingMainViewModel.getIsInCityArea().removeObserver(this);
                }
            });
        } else {
            // With no start station yet, the nearest station is selected. Otherwise the selected
            // station is looked up by id and replaced with the nearest one when
            // checkStartStationDis accepts it. If the selected id is not in the list, nothing
            // changes.
            StationInfo startStation = hailingMainViewModel.getStartStationInfo().getValue();
            if (startStation == null) {
                resetStartStation(initStationInfo);
            } else {
                for (StationInfo stationInfo2Select : initStationInfo) {
                    if (stationInfo2Select.getId().equals(startStation.getId())) {
                        if (MapUtil.checkStartStationDis(stationInfo2Select, hailingMainViewModel.getLocationData().getValue())) {
                            resetStartStation(initStationInfo);
                        }
                        break;
                    }
                }
            }
            mapShowStatus.postValue(MapStatusManager.MapShowStatus.NORMAL);
        }
    }

    /**
     * Posts the station nearest the user as the start station, null included. The status moves to
     * START_STATION only when a station was found. Both posts are delivered asynchronously on the
     * main thread.
     */
    private void resetStartStation(ArrayList<StationInfo> initStationInfo) {
        StationInfo stationInfo = MapUtil.getNearStation(initStationInfo,
                MapUtil.getLatLng(hailingMainViewModel.getLocationData().getValue()));
        hailingMainViewModel.getStartStationInfo().postValue(stationInfo);
        if (stationInfo != null) {
            hailingMainViewModel.getTaxiHailingStatus().postValue(TaxiHailingStatus.START_STATION);
        }
    }

    /**
     * Builds the MapView in code with the compass and zoom buttons off and adds it to the fl_map
     * container. It applies the custom style only when a style file path is found, and turns off
     * tilt and rotate gestures. It also sets up the loaded callback and the status-change
     * dispatch.
     */
    private void initBaiduMap() {
        MapStatus.Builder builder = new MapStatus.Builder();
        BaiduMapOptions options = new BaiduMapOptions().
                mapStatus(builder.build()).compassEnabled(false).
                zoomControlsEnabled(false);
        mMapView = new MapView(activity.getActivity(), options);
        FrameLayout flMap = activity.getActivity().findViewById(R.id.fl_map);
        flMap.addView(mMapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.showScaleControl(false);

        String customStyleFilePath = Util.getCustomStyleFilePath(activity.getActivity(), MapConstant.mapStyleName);
        if (!TextUtils.isEmpty(customStyleFilePath)) {
            mMapView.setMapCustomStylePath(customStyleFilePath);
            mMapView.setMapCustomStyleEnable(true);
        }
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setEnlargeCenterWithDoubleClickEnable(true);
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);

        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        mBaiduMap.setOnMapLoadedCallback(() -> {
            // Writes true only once; setValue would notify observers again even with an equal
            // value.
            if (!Boolean.TRUE.equals(hailingMainViewModel.getMapStatus().getValue())) {
                hailingMainViewModel.getMapStatus().setValue(true);
            }
        });

        // Each callback first forwards to every registered status listener; change and finish then
        // also run refreshUi, while the two start callbacks do not.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                if (mapStatusChangeListeners.size() != 0) {
                    for (BaiduMap.OnMapStatusChangeListener listener : mapStatusChangeListeners) {
                        listener.onMapStatusChangeStart(mapStatus);
                    }
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                if (mapStatusChangeListeners.size() != 0) {
                    for (BaiduMap.OnMapStatusChangeListener listener : mapStatusChangeListeners) {
                        listener.onMapStatusChangeStart(mapStatus, i);
                    }
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (mapStatusChangeListeners.size() != 0) {
                    for (BaiduMap.OnMapStatusChangeListener listener : mapStatusChangeListeners) {
                        listener.onMapStatusChange(mapStatus);
                    }
                }
                refreshUi(mapStatus);
            }

            // Chooses the screen refresh by hailing status; statuses other than WAIT_TAKE_ORDER,
            // DRIVING, INIT and START_STATION get nothing here.
            private void refreshUi(final MapStatus mapStatus) {
                if (TaxiHailingStatus.WAIT_TAKE_ORDER.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())) {
                    refreshCircleShowCenter(mapStatus);
                } else if (TaxiHailingStatus.DRIVING.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())) {
                    refreshWhenDriving(mapStatus);
                } else if (TaxiHailingStatus.INIT.equals(hailingMainViewModel.getTaxiHailingStatus().getValue()) ||
                        TaxiHailingStatus.START_STATION.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())) {
                    refreshWhenInit(mapStatus);
                }
            }

            /** 在行程中，地图回到当前屏幕中心*/
            private void refreshWhenDriving(MapStatus mapStatus) {
                // Removing and re-posting pushes the auto-recentre 8 s past the latest map
                // movement. For example, drags at 0 s and 5 s give one recentre at about 13 s.
                mapHandler.removeMessages(AUTO_RESET_LOCATION);
                mapHandler.sendEmptyMessageDelayed(AUTO_RESET_LOCATION, 8000);
            }

            /** circleview在屏幕中心展示*/
            private void refreshCircleShowCenter(final MapStatus mapStatus) {
                if (circleViewManager == null) {
                    return;
                }
                // The circle is moved through the handler rather than inline; closeCircleView
                // cancels any pending refresh.
                mapHandler.sendEmptyMessage(REFRESH_CIRCLE_VIEW);
            }

            private void refreshWhenInit(final MapStatus mapStatus) {
                if (mapStatus != null) {
                    // The centre marker is shown only when zoom is above
                    // MapConstant.countryZoomSplit.
                    int visibility = mapStatus.zoom > MapConstant.countryZoomSplit ? View.VISIBLE : View.GONE;
                    // A message is sent only when the marker view is missing or its visibility
                    // must change, so ordinary pans that keep the same visibility do not queue
                    // extra work.
                    if (mapCenterControlManager.getCenterMarkerView() == null ||
                            mapCenterControlManager.getCenterMarkerView().getVisibility() != visibility) {
                        mapHandler.sendEmptyMessage(AUTO_RESET_CENTER_MARKER_VISIBLE);
                    }
                    // Near cars are requested to show at zoom at or above cityZoomSplit;
                    // showNearCars also checks MapConstant.cityZoomLevel before adding them.
                    if (mapStatus.zoom >= MapConstant.cityZoomSplit) {
                        mapHandler.sendEmptyMessage(MSG_SHOW_NEAR_CAR);
                    } else {
                        mapHandler.sendEmptyMessage(MSG_HIDE_NEAR_CAR);
                    }
                }
                if (mapStatus != null) {
                    // The area overlay is re-checked on every change in these two statuses;
                    // refreshAreaOverLay redraws only when the zoom band changes.
                    mapHandler.sendEmptyMessage(CHECK_AREA_OVERLAY);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (mapStatusChangeListeners.size() != 0) {
                    for (BaiduMap.OnMapStatusChangeListener listener : mapStatusChangeListeners) {
                        listener.onMapStatusChangeFinish(mapStatus);
                    }
                }
                refreshUi(mapStatus);
            }
        });
    }

    /**
     * Defers the removal to the handler, so it runs after the messages already queued.
     */
    public void clearStationNamesInfo() {
        mapHandler.sendEmptyMessage(REMOVE_STATION_NAME);
    }

    /**
     * Hides each label view and detaches it from its parent, then empties the station and city
     * bookkeeping that getItemMarker fills.
     */
    public void clearStationNamesInfoReal() {
        idToTextView.clear();
        for (InfoWindow infoWindow : idToInfoWindows.values()) {
            if (infoWindow.getView() != null) {
                infoWindow.getView().setVisibility(View.GONE);
                if (infoWindow.getView().getParent() != null) {
                    ((ViewGroup) infoWindow.getView().getParent()).removeView(infoWindow.getView());
                }
            }
        }
        idToInfoWindows.clear();
        idToTextViewOfCity.clear();
        for (InfoWindow infoWindow : infoWindowsOfCity) {
            if (infoWindow.getView() != null) {
                infoWindow.getView().setVisibility(View.GONE);
                if (infoWindow.getView().getParent() != null) {
                    ((ViewGroup) infoWindow.getView().getParent()).removeView(infoWindow.getView());
                }
            }
        }
        infoWindowsOfCity.clear();
    }

    /**
     * True only in WAIT_CAR, ARRIVE_START or DRIVING; a null LiveData or a null status gives
     * false.
     */
    private boolean checkShowCarStatus() {
        if (hailingMainViewModel.getTaxiHailingStatus() != null
                && hailingMainViewModel.getTaxiHailingStatus().getValue() != null) {
            return TaxiHailingStatus.WAIT_CAR.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())
                    || TaxiHailingStatus.ARRIVE_START.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())
                    || TaxiHailingStatus.DRIVING.equals(hailingMainViewModel.getTaxiHailingStatus().getValue());
        }
        return false;
    }


    /**
     * A null status is ignored, so calling this before any status is set does nothing.
     */
    public void onStatusChange() {

        if (hailingMainViewModel.getTaxiHailingStatus() == null ||
                hailingMainViewModel.getTaxiHailingStatus().getValue() == null) {
            return;
        }
        onStatus(hailingMainViewModel.getTaxiHailingStatus().getValue());
    }

    /**
     * Every status first stops the nearby-car poll and hides the nearby cars. Each case then sets
     * the centre marker, overlays, location layer, tap handling, circle and route for that status.
     * Only INIT and START_STATION restart the poll.
     */
    private void onStatus(TaxiHailingStatus hailingStatus) {
        mapHandler.removeMessages(MSG_REQUEST_NEAR_CAR);
        hideNearCars();
        switch (hailingStatus) {
            // mBaiduMap.clear removes all overlays, then onMapStatusChangeFinish makes the cluster
            // manager redraw the station markers at the current status.
            case INIT: {
                startEndStationManager.hideNavWin();
                clearMessageAndCacheCarInfo();
                mBaiduMap.clear();
                clusterManager.onMapStatusChangeFinish(mBaiduMap.getMapStatus());
                mapCenterControlManager.showCenterMarker();
                mBaiduMap.setMyLocationEnabled(true);
                hailingMainViewModel.refreshPersonLocation();
                mBaiduMap.setOnMarkerClickListener(markerClickListener);
                closeCircleView();
                mapRouteManager.closeRoute();
                mapHandler.sendEmptyMessage(MSG_REQUEST_NEAR_CAR);
                break;
            }
            // Unlike INIT, this keeps the existing overlays, recentres and shows the nearby cars
            // at once if the overlay exists and the zoom allows it.
            case START_STATION: {
                startEndStationManager.hideNavWin();
                mapCenterControlManager.showCenterMarker();
                mBaiduMap.setMyLocationEnabled(true);
                hailingMainViewModel.refreshPersonLocation();
                mapCenterControlManager.mapCenter();
                mBaiduMap.setOnMarkerClickListener(markerClickListener);
                closeCircleView();
                mapRouteManager.closeRoute();
                mapHandler.sendEmptyMessage(MSG_REQUEST_NEAR_CAR);
                showNearCars();
                break;
            }
            // Drops the station clusters and centre marker; only the start and end markers remain,
            // and taps on markers are ignored.
            case WAIT_OVER_TIME: {
                startEndStationManager.hideNavWin();
                mapCenterControlManager.removeCenterMarker();
                clusterManager.clearItems();
                mBaiduMap.clear();
                startEndStationManager.showStartAndEnd();
                mBaiduMap.setMyLocationEnabled(true);
                hailingMainViewModel.refreshPersonLocation();
                mBaiduMap.setOnMarkerClickListener(null);
                closeCircleView();
                mapRouteManager.closeRoute();
                break;
            }
            // Plans the trip route. The callback given to showRoute closes the separate start and
            // end markers and recentres the map.
            case END_STATION: {
                startEndStationManager.hideNavWin();
                mapCenterControlManager.removeCenterMarker();
                clearMessageAndCacheCarInfo();
                clusterManager.clearItems();
                mBaiduMap.clear();
                startEndStationManager.showStartAndEnd();
                mapRouteManager.setShowState(MapRouteManager.RouteState.PLAN);
                mapRouteManager.showRoute((routeLine) -> {
                    startEndStationManager.closeStartAndEnd();
                    mapCenterControlManager.mapCenter();
                });
                mBaiduMap.setMyLocationEnabled(true);
                hailingMainViewModel.refreshPersonLocation();
                mBaiduMap.setOnMarkerClickListener(null);
                closeCircleView();
                break;
            }
            // Shows only the end station with the waiting circle; showCircleAndWaitTime also
            // starts the one-second wait timer.
            case WAIT_TAKE_ORDER: {
                startEndStationManager.hideNavWin();
                mapCenterControlManager.removeCenterMarker();
                mBaiduMap.clear();
                startEndStationManager.closeStart();
                startEndStationManager.showEndStation();
                mapCenterControlManager.mapCenter();
                showCircleAndWaitTime();
                mBaiduMap.setMyLocationEnabled(true);
                hailingMainViewModel.refreshPersonLocation();
                mBaiduMap.setOnMarkerClickListener(null);
                mapRouteManager.closeRoute();
                break;
            }
            // Starts the car refresh loop and the walking route. The first auto-recentre comes
            // after 1 s and then repeats every 8 s while car refreshing is enabled.
            case WAIT_CAR: {
                clearMessageAndCacheCarInfo();
                mapCenterControlManager.removeCenterMarker();
                mBaiduMap.clear();
                refreshCarLocation();
                startEndStationManager.showStartAndEnd();
                mapRouteManager.setShowState(MapRouteManager.RouteState.GET_WALK);
                mapHandler.removeMessages(AUTO_RESET_LOCATION);
                mapHandler.sendEmptyMessageDelayed(AUTO_RESET_LOCATION, 1000);
                mapRouteManager.showRoute((routeLine) -> {
                    startEndStationManager.closeStartAndEnd();
                    mapCenterControlManager.mapCenter();
                });
                mBaiduMap.setMyLocationEnabled(true);
                hailingMainViewModel.refreshPersonLocation();
                mBaiduMap.setOnMarkerClickListener(null);
                closeCircleView();
                startEndStationManager.showNavWin();
                break;
            }
            // Does not clear the map, turns off the user location layer and stops location
            // updates. The separate start and end markers are shown only when the order has no car
            // latitude yet. The first auto-recentre comes after 2 s.
            case DRIVING: {
                startEndStationManager.hideNavWin();
                mapCenterControlManager.removeCenterMarker();
                carPositionManager.clear();
                clusterManager.clearItems();
                closeCircleView();
                refreshCarLocation();
                mBaiduMap.setMyLocationEnabled(false);
                hailingMainViewModel.stopPersonLocation();
                if (hailingMainViewModel.getOrderDetail().getValue() != null &&
                        TextUtils.isEmpty(hailingMainViewModel.getOrderDetail().getValue().getCarLat())) {
                    startEndStationManager.showStartAndEnd();
                }
                mapHandler.removeMessages(AUTO_RESET_LOCATION);
                mapHandler.sendEmptyMessageDelayed(AUTO_RESET_LOCATION, 2000);
                mapRouteManager.setShowState(MapRouteManager.RouteState.DRIVE);
                mapRouteManager.showRoute((routeLine) -> {
                    startEndStationManager.closeStartAndEnd();
                    mapCenterControlManager.mapCenter();
                });
                mBaiduMap.setOnMarkerClickListener(null);
                closeCircleView();
                break;
            }
            // Closes the route with the CAR_ARRIVE state and keeps the car refresh running, so
            // only the car and the user's location remain.
            case ARRIVE_START: {
                clearMessageAndCacheCarInfo();
                mapCenterControlManager.removeCenterMarker();
                mBaiduMap.clear();
                startEndStationManager.closeStartAndEnd();
                refreshCarLocation();
                hailingMainViewModel.refreshPersonLocation();
                mapRouteManager.setShowState(MapRouteManager.RouteState.CAR_ARRIVE);
                mapRouteManager.closeRoute();
                mBaiduMap.setMyLocationEnabled(true);
                hailingMainViewModel.refreshPersonLocation();
                mBaiduMap.setOnMarkerClickListener(null);
                closeCircleView();
                mapCenterControlManager.mapCenter();
                startEndStationManager.showNavWin();
                break;
            }
            // Stops car tracking and the location layer, then shows the planned route and
            // recentres once it is drawn.
            case NEED_PAY:
            case ENDING: {
                startEndStationManager.hideNavWin();
                mapCenterControlManager.removeCenterMarker();
                clusterManager.clearItems();
                clearMessageAndCacheCarInfo();
                circleViewManager.closeView();
                mBaiduMap.setMyLocationEnabled(false);
                hailingMainViewModel.stopPersonLocation();
                startEndStationManager.closeStartAndEnd();
                mapRouteManager.setShowState(MapRouteManager.RouteState.PLAN);
                mapRouteManager.showRoute((routeLine) -> {
                    mapCenterControlManager.mapCenter();
                });
                mBaiduMap.setOnMarkerClickListener(null);
                closeCircleView();
                break;
            }
            // Shows the trip's start and end markers on a cleared map with the route state set to
            // NONE.
            case FINISH: {
                startEndStationManager.hideNavWin();
                mapCenterControlManager.removeCenterMarker();
                clearMessageAndCacheCarInfo();
                clusterManager.clearItems();
                mBaiduMap.clear();
                startEndStationManager.showStartAndEnd();
                mapCenterControlManager.mapCenter();
                mapRouteManager.setShowState(MapRouteManager.RouteState.NONE);
                mBaiduMap.setOnMarkerClickListener(null);
                closeCircleView();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Cancels pending circle refreshes first, so the handler does not move a circle that is being
     * closed.
     */
    private void closeCircleView() {
        mapHandler.removeMessages(REFRESH_CIRCLE_VIEW);
        if (circleViewManager != null) {
            circleViewManager.closeView();
        }
    }

    /**
     * Stops the wait timer and cancels the car refresh loop. CLEAR_TIME is sent, not applied
     * directly, so the handler resets time after the messages already queued. A null city-area
     * flag is posted so one-shot observers wait for a fresh answer, and the buffered car positions
     * are cleared.
     */
    private void clearMessageAndCacheCarInfo() {
        if (mapHandler != null) {
            mapHandler.removeMessages(UPDATE_TIME);
            mapHandler.sendEmptyMessage(CLEAR_TIME);
            mapHandler.removeMessages(REFRESH_CAR_POSITION);
        }
        hailingMainViewModel.getIsInCityArea().postValue(null);
        carPositionManager.clear();
    }

    /**
     * Rebuilds the screen state from an existing order. It sets the passenger count (a count that
     * fails to parse becomes 1), the order number and the wait countdown. It then matches the
     * start and end stations, by name when the order has no start station id and by id otherwise.
     */
    public void prepareData(OrderDetailResponse orderDetail) {
        TaxiOrderInfoResponse taxiOrderInfo = new TaxiOrderInfoResponse();
        TaxiOrderInfoResponse.OrderData orderData = new TaxiOrderInfoResponse.OrderData();
        orderData.setOrderNo(orderDetail.getData().getOrderNo());
        taxiOrderInfo.setData(orderData);
        try {
            hailingMainViewModel.getPersonNum().postValue(
                    Integer.parseInt(orderDetail.getData().getPassengerNum()));
        } catch (Exception e) {
            hailingMainViewModel.getPersonNum().postValue(1);
        }
        hailingMainViewModel.setOrderNum(orderDetail.getData().getOrderNo());

        // The handler turns the countdown into a start time. For example, at 1,000,000 s since the
        // epoch with a countdown of 90, time becomes 999,910, and the wait label first reads 1:30.
        Message msg = new Message();
        msg.what = SET_TIME;
        Bundle bundle = new Bundle();
        bundle.putInt(TIME, orderDetail.getData().getCountdown());
        msg.setData(bundle);
        mapHandler.sendMessage(msg);

        // Without a station list, only the passenger count, order number and timer are set.
        ArrayList<StationInfo> initStationInfo = hailingMainViewModel.getInitStationInfo().getValue();
        if (initStationInfo == null) {
            return;
        }
        String startStationId = orderDetail.getData().getStartStationId();
        String endStationId = orderDetail.getData().getEndStationId();
        String bookingStartAddr = orderDetail.getData().getBookingStartAddr();
        String bookingEndAddr = orderDetail.getData().getBookingEndAddr();
        StationInfo matchedStart = null;
        StationInfo matchedEnd = null;
        // Because of else-if, a station that matches both the start and the end is used only as
        // the start. The local variables track matches because postValue has not yet updated
        // getValue.
        if (TextUtils.isEmpty(startStationId)) {
            for (StationInfo stationInfo2Select : initStationInfo) {
                if (stationInfo2Select.getName().equals(bookingStartAddr)) {
                    matchedStart = stationInfo2Select;
                    hailingMainViewModel.getStartStationInfo().postValue(stationInfo2Select);
                } else if (stationInfo2Select.getName().equals(bookingEndAddr)) {
                    matchedEnd = stationInfo2Select;
                    hailingMainViewModel.getEndStationInfo().postValue(stationInfo2Select);
                }
            }
        } else {
            for (StationInfo stationInfo2Select : initStationInfo) {
                if (stationInfo2Select.getId().equals(startStationId)) {
                    matchedStart = stationInfo2Select;
                    hailingMainViewModel.getStartStationInfo().postValue(stationInfo2Select);
                } else if (stationInfo2Select.getId().equals(endStationId)) {
                    matchedEnd = stationInfo2Select;
                    hailingMainViewModel.getEndStationInfo().postValue(stationInfo2Select);
                }
            }
        }
        if (matchedStart == null && hailingMainViewModel.getStartStationInfo().getValue() == null) {
            StationInfo stationInfo = new StationInfo();
            stationInfo.setName(bookingStartAddr);
            stationInfo.setBdAddr(bookingStartAddr);
            stationInfo.setId(startStationId);
            stationInfo.setCity(orderDetail.getData().getCityName());
            stationInfo.setBdLng(orderDetail.getData().getBookingStartPointLng());
            stationInfo.setBdLat(orderDetail.getData().getBookingStartPointLat());
            hailingMainViewModel.getStartStationInfo().postValue(stationInfo);
        }

        if (matchedEnd == null && hailingMainViewModel.getEndStationInfo().getValue() == null) {
            StationInfo stationInfo = new StationInfo();
            stationInfo.setName(bookingEndAddr);
            stationInfo.setBdAddr(bookingEndAddr);
            stationInfo.setId(endStationId);
            stationInfo.setCity(orderDetail.getData().getCityName());
            stationInfo.setBdLng(orderDetail.getData().getBookingEndPointLng());
            stationInfo.setBdLat(orderDetail.getData().getBookingEndPointLat());
            hailingMainViewModel.getEndStationInfo().postValue(stationInfo);
        }

    }

    /**
     * Runs its body only while the cluster manager is not in the listener set, so it runs once. It
     * installs the touch listener, loads the stations (and cities when MapConstant.isMapZoomOpen),
     * draws once, and leaves the cluster manager as the only status listener.
     */
    private void initCluster(ArrayList<StationInfo> initStationInfo) {
        if (!mapStatusChangeListeners.contains(clusterManager)) {
            mBaiduMap.setOnMapTouchListener(onMapTouchListener);
            clusterManager.clearItems();
            clusterManager.addItems(initStationInfo);
            if (MapConstant.isMapZoomOpen) {
                Collection<StationInfo> cities =
                        MapUtil.converterCityToStation(hailingMainViewModel.getOpenCityList().getValue());
                clusterManager.addCityItem(cities);
            }
            clusterManager.onMapStatusChange(mBaiduMap.getMapStatus());
            mapStatusChangeListeners.remove(clusterManager);
            mapStatusChangeListeners.clear();
            mapStatusChangeListeners.add(clusterManager);
        }

    }

    /**
     * Saves the map centre when a drag starts. When the drag ends in INIT or START_STATION, it
     * looks for the first station marked attract within 200 m of the new centre. For example, a
     * station 150 m away counts and one 250 m away does not. With no match it shows a prompt; with
     * a match it either asks for a recentre or jumps to that station.
     */
    BaiduMap.OnMapTouchListener onMapTouchListener = new BaiduMap.OnMapTouchListener() {
        LatLng oldLatLng;

        @Override
        public void onTouch(MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (TaxiHailingStatus.INIT.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())
                        || TaxiHailingStatus.START_STATION.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())) {
                    oldLatLng = mapCenterControlManager.getCenterLl();
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (TaxiHailingStatus.INIT.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())
                        || TaxiHailingStatus.START_STATION.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())) {
                    LatLng latLng = mapCenterControlManager.getCenterLl();
                    // Stops when the map has a target and MapUtil.rawCompareLatLon accepts the old
                    // and new centres as matching.
                    if (mBaiduMap.getMapStatus().target != null && MapUtil.rawCompareLatLon(oldLatLng, latLng)) {
                        return;
                    }
                    oldLatLng = latLng;
                    boolean isInStationArea = false;
                    StationInfo stationInfoNear = null;
                    ArrayList<StationInfo> stationInfoArrayList = hailingMainViewModel.getInitStationInfo().getValue();
                    if (stationInfoArrayList != null && stationInfoArrayList.size() > 0) {
                        for (StationInfo stationInfo : stationInfoArrayList) {
                            // Only stations marked attract by onItemChanged, meaning their label
                            // is visible, can be matched.
                            if (stationInfo.isAttract()) {
                                double distance = DistanceUtil.getDistance(latLng, MapUtil.getLatLng(stationInfo.getBdLat(), stationInfo.getBdLng()));
                                if (distance >= 0 && distance <= 200) {
                                    isInStationArea = true;
                                    stationInfoNear = stationInfo;
                                    break;
                                }
                            }
                        }
                    }
                    if (!isInStationArea || stationInfoNear == null) {
                        mapCenterControlManager.showStationName("\u8bf7\u9009\u62e9\u8d77\u70b9\u7ad9\u70b9");
                        return;
                    }
                    // In the user's city, RESET_LOCATION makes the handler call resetMapCenter. In
                    // another city, the start station is cleared and the map animates to the
                    // matched station.
                    if (Util.compareCityName(stationInfoNear.getCity(), hailingMainViewModel.getCityName().getValue())) {
                        mapHandler.sendEmptyMessage(RESET_LOCATION);
                    } else {
                        hailingMainViewModel.getStartStationInfo().postValue(null);
                        mapCenterControlManager.showStationName(stationInfoNear.getName());
                        mapAnimateCenter(stationInfoNear.getBdLat(), stationInfoNear.getBdLng(), true);
                    }
                }
            } else {
                // Any other action, such as a move, cancels a pending RESET_LOCATION so a new
                // gesture is not snapped mid-drag.
                mapHandler.removeMessages(RESET_LOCATION);
            }
        }
    };
    private MapCenterControlManager mapCenterControlManager;

    /**
     * Adds to a set, so adding the same listener twice has no effect; initCluster may later clear
     * the set.
     */
    public void addMapStatusChangeListeners(BaiduMap.OnMapStatusChangeListener mapStatusChangeListener) {
        mapStatusChangeListeners.add(mapStatusChangeListener);
    }

    /**
     * A HashSet, so the order in which listeners get map-status callbacks is not defined.
     */
    private Set<BaiduMap.OnMapStatusChangeListener> mapStatusChangeListeners = new HashSet<>();

    /**
     * Moves the circle, gives the handler the circle's wait TextView, and starts the one-second
     * UPDATE_TIME ticks.
     */
    private void showCircleAndWaitTime() {
        if (circleViewManager == null) {
            return;
        }
        circleViewManager.refreshLocation();
        mapHandler.setTvWait(circleViewManager.getTvWait());
        mapHandler.sendEmptyMessage(UPDATE_TIME);
    }

    /**
     * The enabled flag keeps a second REFRESH_CAR_POSITION loop from starting when one is already
     * running.
     */
    private void refreshCarLocation() {
        if (!carPositionManager.isEnableRefreshCar()) {
            carPositionManager.setEnableRefreshCar(true);
            mapHandler.sendEmptyMessage(REFRESH_CAR_POSITION);
        }
    }

    /**
     * At NORMAL level it goes through resetLocation; at other levels it animates to the user's
     * location, and a null location leaves the map as it is.
     */
    public void onLocationClick() {
        if (MapStatusManager.MapShowStatus.NORMAL == mapShowStatus.getValue()) {
            resetLocation();
        } else {
            LatLng ll = MapUtil.getLatLng(hailingMainViewModel.getLocationData().getValue());
            if (ll != null) {
                mapCenterControlManager.hideStationInfo();
                mapAnimateCenter(ll.latitude + "", ll.longitude + "", true);
            }
        }
    }

    /**
     * Falls back to a plain recentre outside INIT and START_STATION, or when there is no station
     * list, no nearest station, or the nearest one fails checkStartStationDis. Otherwise it
     * selects the nearest station as the start, and shows a tip first when that changes the
     * selection.
     */
    public void resetLocation() {
        StationInfo startStation = hailingMainViewModel.getStartStationInfo().getValue();
        ArrayList<StationInfo> stationInfoArrayList = hailingMainViewModel.getInitStationInfo().getValue();
        StationInfo closeStation = MapUtil.getNearStation(stationInfoArrayList,
                MapUtil.getLatLng(hailingMainViewModel.getLocationData().getValue()));
        if (!(TaxiHailingStatus.INIT.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())
                || TaxiHailingStatus.START_STATION.equals(hailingMainViewModel.getTaxiHailingStatus().getValue()))
                || stationInfoArrayList == null || stationInfoArrayList.size() == 0 || closeStation == null
                || !MapUtil.checkStartStationDis(closeStation, hailingMainViewModel.getLocationData().getValue())) {
            mapCenterControlManager.mapCenter();
        } else {
            if (startStation == null || !closeStation.getId().equals(startStation.getId())) {
                activity.getTopViewManager().show("Hi\uff0c\u5df2\u4e3a\u4f60\u9009\u62e9\u6700\u4f73\u4e0a\u8f66\u7ad9\u70b9~");
            }
            resetStartStation(stationInfoArrayList);
        }

    }

    /**
     * Animated recentring; mapCenter below applies the same update at once, without animation.
     */
    private void mapAnimateCenter(String lat, String lng, boolean statusChangeListen) {
        mBaiduMap.animateMapStatus(MapUtil.getMapStatusUpdate(lat, lng, statusChangeListen));
    }

    private void mapCenter(String lat, String lng, boolean statusChangeListen) {
        mBaiduMap.setMapStatus(MapUtil.getMapStatusUpdate(lat, lng, statusChangeListen));
    }

    /**
     * Called through RESET_LOCATION after a drag. It finds the attract station nearest the map
     * centre, not the user. If that station passes checkStartStationDis, is already the start and
     * is under 200 m away (for example 120 m), the map snaps onto it; otherwise it becomes the new
     * start. If it fails the check, it is snapped to only within 200 m; beyond that, or with none
     * found, resetLocation runs.
     */
    public void resetMapCenter() {
        if (TaxiHailingStatus.INIT.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())
                || TaxiHailingStatus.START_STATION.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())) {
            LatLng curr = mapCenterControlManager.getCenterLl();
            ArrayList<StationInfo> stationInfoArrayList = hailingMainViewModel.getInitStationInfo().getValue();
            if (stationInfoArrayList == null || stationInfoArrayList.size() == 0) {
                return;
            }
            double min = Double.MAX_VALUE;
            StationInfo closeStation = null;
            for (StationInfo stationInfo : stationInfoArrayList) {
                if (stationInfo.isAttract()) {
                    double dis = DistanceUtil.getDistance(curr, MapUtil.stationToLat(stationInfo));
                    // Negative distances are skipped, and ties keep the first station found.
                    if (dis >= 0 && dis < min) {
                        min = dis;
                        closeStation = stationInfo;
                    }
                }
            }
            if (closeStation == null) {
                resetLocation();
            } else {
                if (MapUtil.checkStartStationDis(closeStation, hailingMainViewModel.getLocationData().getValue())) {
                    StationInfo startStation = hailingMainViewModel.getStartStationInfo().getValue();
                    if (startStation != null && closeStation.getId().equals(startStation.getId()) && min < 200) {
                        mapAnimateCenter(closeStation.getBdLat(), closeStation.getBdLng(), false);
                    } else {
                        hailingMainViewModel.getStartStationInfo().postValue(closeStation);
                    }
                } else {
                    if (min < 200) {
                        mapAnimateCenter(closeStation.getBdLat(), closeStation.getBdLng(), false);
                    } else {
                        resetLocation();
                    }
                }
            }
        } else {
            resetLocation();
        }
    }

    /**
     * Static, with weak references, so queued messages do not hold the activity, view model or car
     * manager. It is bound to the Looper of the thread that calls init. The time field holds epoch
     * seconds that CLEAR_TIME, SET_TIME and UPDATE_TIME share; 0 means not set.
     */
    public static class MapHandler extends Handler {
        WeakReference<HaiLingMainActivityItel> activityWeakReference;
        WeakReference<HaiLingMainViewModelItel> modelWeakReference;
        WeakReference<TextView> tvWeakReference;
        WeakReference<CarPositionManager> carPositionManagerWeakReference;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        /**
         * 使用时保存当前时间
         */
        int time = 0;

        private MapHandler(HaiLingMainActivityItel activityItel, HaiLingMainViewModelItel model, CarPositionManager carPositionManager) {
            this.activityWeakReference = new WeakReference<>(activityItel);
            this.modelWeakReference = new WeakReference<>(model);
            this.carPositionManagerWeakReference = new WeakReference<>(carPositionManager);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any of these may already be collected; only some branches check for null.
            HaiLingMainActivityItel activityItel = activityWeakReference.get();
            HaiLingMainViewModelItel model = modelWeakReference.get();
            CarPositionManager carPositionManager = carPositionManagerWeakReference.get();
            if (msg.what == CLEAR_TIME) {
                time = 0;
            } else if (msg.what == RESET_LOCATION) {
                activityItel.getMapViewManager().resetMapCenter();
            } else if (msg.what == SET_TIME) {
                // time = now in seconds minus the countdown. If the Bundle read fails, the
                // exception is printed and time stays 0.
                time = 0;
                try {
                    time = (int) (System.currentTimeMillis() / 1000
                            - msg.getData().getInt(TIME));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == REFRESH_CAR_POSITION) {
                if (carPositionManager != null && carPositionManager.isEnableRefreshCar()) {
                    CarLocationInfoResponse.Data data = carPositionManager.getPosition();
                    model.getCarLocation().postValue(data);
                    sendEmptyMessageDelayed(REFRESH_CAR_POSITION, TIME_CAR_LOCATION_TIME);
                }
            } else if (msg.what == AUTO_RESET_LOCATION) {
                if (carPositionManager == null) {
                    return;
                }
                if (!carPositionManager.isEnableRefreshCar()) {
                    return;
                }
                activityItel.getMapViewManager().resetLocation();
                sendEmptyMessageDelayed(AUTO_RESET_LOCATION, 8000);
            } else if (msg.what == UPDATE_TIME) {
                if (activityItel == null || model == null) {
                    return;
                }
                if (!activityItel.getActivity().isFinishing()) {
                    if (TaxiHailingStatus.WAIT_TAKE_ORDER.equals(model.getTaxiHailingStatus().getValue())) {//显示已等待多久
                        if (tvWeakReference == null) {
                            return;
                        }
                        TextView textView = tvWeakReference.get();
                        if (time == 0) {
                            time = (int) (System.currentTimeMillis() / 1000);
                        }
                        int wait = (int) (System.currentTimeMillis() / 1000) - time;

                        if (textView != null) {
                            textView.setText(String.format("%d:%s", wait / 60, new DecimalFormat("00").format(wait % 60)));
                            sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                        }
                    }
                }
            } else if (msg.what == AUTO_RESET_CENTER_MARKER_VISIBLE) {
                if (activityItel != null && Util.checkShowCenterMarker(activityItel.getMaasViewModel().getTaxiHailingStatus().getValue())) {
                    MapStatus mapStatus = activityItel.getMapViewManager().mBaiduMap.getMapStatus();
                    if (mapStatus == null) {
                        return;
                    }
                    int visibility = mapStatus.zoom > MapConstant.countryZoomSplit ? View.VISIBLE : View.GONE;
                    boolean isReady = activityItel.getMapViewManager().mapCenterControlManager.getCenterMarkerView() == null
                            ? activityItel.getMapViewManager().mapCenterControlManager.showCenterMarker() : true;
                    if (isReady) {
                        activityItel.getMapViewManager().mapCenterControlManager.getCenterMarkerView().setVisibility(visibility);
                    } else {
                        sendEmptyMessageDelayed(AUTO_RESET_CENTER_MARKER_VISIBLE, 100);
                    }
                }
            } else if (msg.what == REMOVE_STATION_NAME) {
                if (activityItel != null) {
                    activityItel.getMapViewManager().clearStationNamesInfoReal();
                }
            } else if (msg.what == CHECK_AREA_OVERLAY) {
                if (activityItel != null) {
                    activityItel.getMapViewManager().refreshAreaOverLay();
                }
            } else if (msg.what == REFRESH_CIRCLE_VIEW) {
                if (activityItel != null) {
                    activityItel.getMapViewManager().circleViewManager.refreshLocation();
                }
            } else if (msg.what == MSG_REFRESH_NEAR_CAR) {
                if (model.getTaxiHailingStatus().getValue() != TaxiHailingStatus.INIT
                        && model.getTaxiHailingStatus().getValue() != TaxiHailingStatus.START_STATION) {
                    return;
                }
                List<CarLocationInfoResponse.Data> newCarLocations = (List<CarLocationInfoResponse.Data>) msg.obj;
                activityItel.getMapViewManager().addNearCars(newCarLocations);
                sendEmptyMessageDelayed(MSG_REQUEST_NEAR_CAR, 15 * 1000);
            } else if (msg.what == MSG_REQUEST_NEAR_CAR) {
                model.reqNearCars();
            } else if (msg.what == MSG_HIDE_NEAR_CAR) {
                activityItel.getMapViewManager().hideNearCars();
            } else if (msg.what == MSG_SHOW_NEAR_CAR) {
                activityItel.getMapViewManager().showNearCars();
            }
        }

        /**
         * Stored as a weak reference, so UPDATE_TIME stops once the circle's TextView is
         * collected.
         */
        public void setTvWait(TextView tvWait) {
            tvWeakReference = new WeakReference<>(tvWait);
        }
    }

    private BitmapDescriptor duLocationBitmap;
    private BitmapDescriptor duLocationCityBitmap;
    /**
     * Station labels and info windows are keyed by station id, while city info windows are kept in
     * a list. getItemMarker fills these; clearStationNamesInfoReal empties all four, and
     * onMarkerCacheRemove removes single stations.
     */
    HashMap<String, TextView> idToTextView = new HashMap<>();
    HashMap<String, InfoWindow> idToInfoWindows = new HashMap<>();
    HashMap<String, TextView> idToTextViewOfCity = new HashMap<>();
    ArrayList<InfoWindow> infoWindowsOfCity = new ArrayList<>();

    /**
     * Removes every overlay from the map; the bookkeeping maps and near-car state are left as they
     * are.
     */
    public void reset() {
        mBaiduMap.clear();
    }

    /**
     * Destroys the map view and stops the orientation updates started in init.
     */
    public void destroy() {
        mMapView.onDestroy();
        sensorManager.unregisterListener(this);
    }

    /**
     * Cluster callback: shows or hides the station's label and marks the station attract only
     * while it is visible, which limits the stations that drag snapping and resetMapCenter
     * consider.
     */
    @Override
    public void onItemChanged(StationInfo station, int visibility) {
        TextView textView = idToTextView.get(station.getId());
        if (textView != null) {
            textView.setVisibility(visibility);
        }
        station.setAttract(visibility == View.VISIBLE);
    }

    /**
     * Builds a clickable marker with the city icon and a 25 dp offset for cities, or the station
     * icon and 13 dp for stations. The label's info window sits above by the line count plus one,
     * times 10 dp. For example, if getLine returns 1, line is 2 and the offset is dp2px(20). A
     * repeated id replaces the map entries, while city windows are appended to the list.
     */
    @Override
    public MarkerOptions getItemMarker(StationInfo station) {
        LatLng ll = MapUtil.getLatLng(station.getBdLat(), station.getBdLng());
        MarkerOptions ooMarker = null;

        ooMarker = new MarkerOptions().position(ll).perspective(true).
                yOffset(ConvertUtils.dp2px(station.isCity() ? 25 : 13)).clickable(true)
                .icon(station.isCity() ? duLocationCityBitmap : duLocationBitmap);
        View view = LayoutInflater.from(activity.getActivity()).inflate(station.isCity() ?
                R.layout.layout_city_name_down : R.layout.layout_station_name_down, null);
        TextView tvStationName = (TextView) view.findViewById(R.id.tv_name);
        int line = TextUtil.getLine(station.getName()) + 1;
        tvStationName.setText(TextUtil.addNewLine(station.getName()));
        if (station.isCity()) {
            TextView tvRight = view.findViewById(R.id.tv_right);
            tvRight.setText(TextUtil.addNewLine(station.getName()));
        }
        InfoWindow infoWindow = new InfoWindow(view, ll, ConvertUtils.dp2px(line * 8 + line * 2));
        if (station.isCity()) {
            idToTextViewOfCity.put(station.getId(), tvStationName);
            infoWindowsOfCity.add(infoWindow);
        } else {
            idToTextView.put(station.getId(), tvStationName);
            idToInfoWindows.put(station.getId(), infoWindow);
        }
        ooMarker.infoWindow(infoWindow);
        return ooMarker;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // With the orientation sensor, the X value is the heading in degrees, which is stored for
        // the next location fix.
        double x = sensorEvent.values[SensorManager.DATA_X];
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Looks up only station windows; city windows are not in idToInfoWindows, so a city id changes
     * nothing.
     */
    @Override
    public void onMarkerCacheRemove(String id) {
        InfoWindow infoWindow = idToInfoWindows.get(id);
        if (infoWindow != null) {
            if (infoWindow.getView() != null) {
                infoWindow.getView().setVisibility(View.GONE);
                if (infoWindow.getView().getParent() != null) {
                    ((ViewGroup) infoWindow.getView().getParent()).removeView(infoWindow.getView());
                }
            }
            idToTextView.remove(id);
            idToInfoWindows.remove(id);
        }
    }

    /**
     * Created on the first nearby-car reply and updated in place after that.
     */
    NearCarOverlay nearCarOverlay;

    /**
     * Does nothing before the first nearby-car reply; otherwise it removes the cars and clears the
     * shown flag.
     */
    public void hideNearCars() {
        if (nearCarOverlay == null) {
            return;
        }
        nearCarOverlay.removeFromMap();
        showNearCar = false;
    }

    private boolean showNearCar;

    /**
     * The shown flag stops the cars being added twice, and nothing is added below
     * MapConstant.cityZoomLevel.
     */
    public void showNearCars() {
        if (nearCarOverlay == null || showNearCar) {
            return;
        }
        if (mBaiduMap.getMapStatus().zoom < MapConstant.cityZoomLevel) {
            return;
        }
        nearCarOverlay.addToMap();
        showNearCar = true;
    }

    /**
     * Creates the overlay or replaces its data. It adds the cars to the map only at zoom at or
     * above cityZoomLevel; below that, the shown flag is left as it was.
     */
    private void addNearCars(List<CarLocationInfoResponse.Data> newCarLocations) {
        if (nearCarOverlay == null) {
            nearCarOverlay = new NearCarOverlay(mBaiduMap, newCarLocations);
        } else {
            nearCarOverlay.updateData(newCarLocations);
        }
        //zoom满足要求时才展示
        if (mBaiduMap.getMapStatus().zoom >= MapConstant.cityZoomLevel) {
            nearCarOverlay.addToMap();
            showNearCar = true;
        }
    }

    private List<Overlay> areaOverLay;
    /**
     * 0 means no area overlay is drawn and 1 means the city areas are drawn; refreshAreaOverLay
     * changes it.
     */
    private int areaOverLayShowStatus = 0;

    /**
     * A null or empty area list adds nothing and leaves areaOverLay as it was.
     */
    public void showDomain() {
        ArrayList<AvailableAreaResponse.AreaData> areaDataList = hailingMainViewModel.getAllCityAreaInfo().getValue();
        if (areaDataList == null || areaDataList.size() == 0) {
            return;
        }
        ArrayList<OverlayOptions> list = MapUtil.buildOverlay(areaDataList, new LatLngBounds.Builder());
        areaOverLay = mBaiduMap.addOverlays(list);
    }


    /**
     * Splits zoom into three bands. In the middle band, the first call sets the status to 1 and
     * draws the areas, and later calls in that band do nothing. Zooming to countryZoomSplit or
     * below, or to cityZoomSplit or above, removes the drawn overlays and sets the status back to
     * 0.
     */
    private void refreshAreaOverLay() {
        MapStatus mapStatus = mBaiduMap.getMapStatus();
        if (mapStatus == null) {
            return;
        }
        float zoom = mapStatus.zoom;
        if (zoom <= MapConstant.countryZoomSplit) {
            if (areaOverLayShowStatus != 0) {
                if (areaOverLay != null) {
                    for (Overlay overlay : areaOverLay) {
                        overlay.remove();
                    }
                    areaOverLay = null;
                }
                areaOverLayShowStatus = 0;
            }
        } else if (zoom > MapConstant.countryZoomSplit && zoom < MapConstant.cityZoomSplit) {
            if (areaOverLayShowStatus != 1) {
                areaOverLayShowStatus = 1;
                showDomain();
            }
        } else if (zoom >= MapConstant.cityZoomSplit) {
            if (areaOverLayShowStatus != 0) {
                if (areaOverLay != null) {
                    for (Overlay overlay : areaOverLay) {
                        overlay.remove();
                    }
                    areaOverLay = null;
                }
                areaOverLayShowStatus = 0;
            }
        }
    }

    /**
     * Returns true on every path, so the map does not handle the tap further. Outside INIT and
     * START_STATION, or without extra info, the tap does nothing. Otherwise it cancels a pending
     * RESET_LOCATION and finds the station by the id in the marker's extras. A station that passes
     * checkStartStationDis becomes the start; any other is centred at once, without animation.
     */
    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            if (!(TaxiHailingStatus.INIT.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())
                    || TaxiHailingStatus.START_STATION.equals(hailingMainViewModel.getTaxiHailingStatus().getValue()))) {
                return true;
            }
            if (marker == null) {
                return true;
            }
            if (marker.getExtraInfo() == null) {
                return true;
            }
            String stationId = marker.getExtraInfo().getString(STATION_ID);
            mapHandler.removeMessages(RESET_LOCATION);
            ArrayList<StationInfo> initStationInfo = hailingMainViewModel.getInitStationInfo().getValue();
            if (initStationInfo != null && !TextUtils.isEmpty(stationId)) {
                for (StationInfo stationInfo : initStationInfo) {
                    if (stationInfo.getId().equals(stationId)) {
                        if (MapUtil.checkStartStationDis(stationInfo,
                                hailingMainViewModel.getLocationData().getValue())) {
                            hailingMainViewModel.getStartStationInfo().postValue(stationInfo);
                            return true;
                        } else {
                            mapCenter(stationInfo.getBdLat(), stationInfo.getBdLng(), true);
                            return true;
                        }
                    }
                }
            }
            return true;
        }
    };

    /**
     * Tells the cluster manager that clustering may run only in INIT or START_STATION.
     */
    @Override
    public boolean clusterTaskCheck() {
        return (TaxiHailingStatus.INIT.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())
                || TaxiHailingStatus.START_STATION.equals(hailingMainViewModel.getTaxiHailingStatus().getValue()));
    }

    /**
     * Passes straight through to the route manager.
     */
    public void getRoutePlanTime() {
        mapRouteManager.getRoutePlanTime();
    }

    public void walkAndEvaluateRoute() {
        mapRouteManager.walkAndEvaluateRoute();
    }
}
