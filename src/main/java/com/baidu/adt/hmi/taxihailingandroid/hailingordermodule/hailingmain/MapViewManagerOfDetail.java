/*
 * Builds the map for the order-detail screen and draws the order's start-to-end route on it in the
 * greyed order-detail style. init must run first: it creates the MapView inside the fl_map
 * container and then the route, centering and station managers that depend on it.
 * prepareDataWithoutStationInfo turns an order response into start and end StationInfo values in
 * the view model, and showStationAndRoute later reads those values through MapRouteManager. Map
 * status events from the single Baidu listener are fanned out to the registered listeners, which
 * include the route manager.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.constant.MapConstant;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.TaxiOrderInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.OrderDetailActivity;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.UiSettings;

import java.util.ArrayList;

public class MapViewManagerOfDetail {

    private OrderDetailActivity activity;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private HailingMainViewModel hailingMainViewModel;
    private StartEndStationManagerOfDetail startEndStationManager;
    private MapRouteManager mapRouteManager;
    private MapCenterControlManagerOfDetail mapCenterControlManager;
    /**
     * Receives map status events fanned out by the one listener that initBaiduMap sets on the map.
     */
    private ArrayList<BaiduMap.OnMapStatusChangeListener> mapStatusChangeListeners = new ArrayList<>();

    public MapViewManagerOfDetail(OrderDetailActivity activity, HailingMainViewModel hailingMainViewModel) {
        this.activity = activity;
        this.hailingMainViewModel = hailingMainViewModel;
    }

    /**
     * The order matters: the route, centering and station managers all need mBaiduMap and
     * mMapView, which initBaiduMap creates.
     */
    public void init() {
        initBaiduMap();
        mapRouteManager = new MapRouteManager(activity, mBaiduMap, mMapView,  hailingMainViewModel,
                new CarPositionManager());
        addMapStatusChangeListeners(mapRouteManager);
        // The centering manager gets the route manager so it can centre the map on the drawn
        // route.
        mapCenterControlManager = new MapCenterControlManagerOfDetail(hailingMainViewModel, mBaiduMap, mapRouteManager);

        startEndStationManager = new StartEndStationManagerOfDetail(activity, hailingMainViewModel, mBaiduMap);
    }

    public void addMapStatusChangeListeners(BaiduMap.OnMapStatusChangeListener listener) {
        mapStatusChangeListeners.add(listener);
    }

    private void initBaiduMap() {

        MapStatus.Builder builder = new MapStatus.Builder();
        // Compass and zoom buttons are hidden, and the map starts from a default MapStatus.
        BaiduMapOptions options = new BaiduMapOptions()
                .mapStatus(builder.build())
                .compassEnabled(false)
                .zoomControlsEnabled(false);

        mMapView = new MapView(activity, options);

        FrameLayout fmMap = activity.findViewById(R.id.fl_map);
        fmMap.addView(mMapView);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.showScaleControl(false);

        //加载地图样式
        String customStyleFilePath = Util.getCustomStyleFilePath(activity, MapConstant.mapStyleName);
        // A custom style is applied only when a style file path could be found; otherwise the
        // default style stays.
        if (!TextUtils.isEmpty(customStyleFilePath)) {
            mMapView.setMapCustomStylePath(customStyleFilePath);
            mMapView.setMapCustomStyleEnable(true);
        }

        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setEnlargeCenterWithDoubleClickEnable(true);
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);

        // NORMAL mode does not move the camera to follow the user; the arrow shows direction, and
        // 0 fill and stroke colours make the accuracy circle transparent.
        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,
                true,
                BitmapDescriptorFactory.fromAsset("icon_current_location.png"),
                0,
                0);
        mBaiduMap.setMyLocationConfiguration(myLocationConfiguration);

        mBaiduMap.setOnMapLoadedCallback(() -> {
            // Sets the flag only when it is not already true, so observers of the map status are
            // not notified again with the same value.
            if (!Boolean.TRUE.equals(hailingMainViewModel.getMapStatus().getValue())) {
                hailingMainViewModel.getMapStatus().setValue(true);
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                if (mapStatusChangeListeners.size() != 0) {
                    for (BaiduMap.OnMapStatusChangeListener listener: mapStatusChangeListeners) {
                        listener.onMapStatusChangeStart(mapStatus);
                    }
                }
            }
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                if (mapStatusChangeListeners.size() != 0) {
                    for (BaiduMap.OnMapStatusChangeListener listener: mapStatusChangeListeners) {
                        listener.onMapStatusChangeStart(mapStatus);
                    }
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (mapStatusChangeListeners.size() != 0) {
                    for (BaiduMap.OnMapStatusChangeListener listener: mapStatusChangeListeners) {
                        listener.onMapStatusChangeStart(mapStatus);
                    }
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (mapStatusChangeListeners.size() != 0) {
                    for (BaiduMap.OnMapStatusChangeListener listener: mapStatusChangeListeners) {
                        listener.onMapStatusChangeFinish(mapStatus);
                    }
                }
            }
        });
    }

    /**
     * Only the order's booking start, end and passenger count are copied into the view model; each
     * station's name is its address text.
     */
    public void prepareDataWithoutStationInfo(OrderDetailResponse orderDetailResponse) {
        TaxiOrderInfoResponse taxiOrderInfoResponse = new TaxiOrderInfoResponse();
        TaxiOrderInfoResponse.OrderData orderData = new TaxiOrderInfoResponse.OrderData();
        orderData.setOrderNo(orderDetailResponse.getData().getOrderNo());

        taxiOrderInfoResponse.setData(orderData);

        try {
            // A passenger count that cannot be parsed, such as an empty string, falls back to 1;
            // "3" posts 3. The post is asynchronous, while the stations below are set at once.
            int personNum = Integer.parseInt(orderDetailResponse.getData().getPassengerNum());
            hailingMainViewModel.getPersonNum().postValue(personNum);
        } catch (Exception e) {
            hailingMainViewModel.getPersonNum().postValue(1);
        }

        StationInfo startInfo = new StationInfo();
        startInfo.setBdAddr(orderDetailResponse.getData().getBookingStartAddr());
        startInfo.setName(orderDetailResponse.getData().getBookingStartAddr());
        startInfo.setBdLat(orderDetailResponse.getData().getBookingStartPointLat());
        startInfo.setBdLng(orderDetailResponse.getData().getBookingStartPointLng());

        StationInfo endInfo = new StationInfo();
        endInfo.setBdAddr(orderDetailResponse.getData().getBookingEndAddr());
        endInfo.setName(orderDetailResponse.getData().getBookingEndAddr());
        endInfo.setBdLat(orderDetailResponse.getData().getBookingEndPointLat());
        endInfo.setBdLng(orderDetailResponse.getData().getBookingEndPointLng());

        hailingMainViewModel.getStartStationInfo().setValue(startInfo);
        hailingMainViewModel.getEndStationInfo().setValue(endInfo);
    }

    /**
     * Needs init to have run. Station markers are closed before the search and again when the
     * route is drawn, and the map is then centered on the result.
     */
    public void showStationAndRoute() {
        startEndStationManager.closeStartAndEnd();
        mapRouteManager.setShowState(MapRouteManager.RouteState.ORDER_DETAIL);
        mapRouteManager.showRoute(driveRouteLine -> {
            //1.close starts and ends
            startEndStationManager.closeStartAndEnd();
            //2.center the map
            mapCenterControlManager.mapCenter();
        });
    }

    public void showInDetail() {
        init();
    }

    //销毁
    public void onDestory() {
        // Needs init to have run, since mMapView is created there.
        mMapView.onDestroy();
    }
}
