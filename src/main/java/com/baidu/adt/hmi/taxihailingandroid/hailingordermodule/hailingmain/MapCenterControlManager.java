/*
 * Keeps the map camera framed on what matters for the current ride state. mapCenter reads the
 * order status from HailingMainViewModel and rebuilds the shared mapElement list of things to
 * show. doMapCenterAnim then does one of two things: in INIT it may zoom to a country or city
 * view, and otherwise it fits a bounding box built from the station, car, user-location and
 * planned-route points. Car and user points are dropped when they lie far from both stations. The
 * center-marker and station-label methods just pass calls to a CenterMarkerManager built in the
 * constructor.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.baidu.adt.hmi.taxihailingandroid.constant.MapConstant;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.MapStatusManager.MapShowStatus;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CarLocationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.utils.CityUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.location.BDLocation;
import com.baidu.maas.HaiLingMainActivityItel;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;

/**
 * 地图中心点管理器
 * <p>
 * 功能： 1.地图中心点展示站点信息功能； 2.地图当前显示内容更新处理并放大缩小显示功能
 *
 */
public class MapCenterControlManager {
    private HailingMainViewModel hailingMainViewModel;
    private BaiduMap baiduMap;
    private MapRouteManager mapRouteManager;
    /**
     * Elements to frame for the current status. It is cleared and refilled by each mapCenter call
     * and read only by doMapCenterAnim, so doMapCenterAnim must run after the list is rebuilt.
     */
    private ArrayList<MapElement> mapElement = new ArrayList<>();
    /**
     * Last country or city zoom this class animated to. doMapCenterAnim compares the requested
     * MapShowStatus with it so the same zoom is not replayed on every call.
     */
    public MapShowStatus showStatus;
    /**
     * Requested zoom level for the INIT state; it is supplied by the caller and only read here.
     */
    private MutableLiveData<MapShowStatus> mapStatus;
    private CenterMarkerManager centerMarkerManager;
    private HaiLingMainActivityItel activity;

    /**
     * 地图当前显示label
     */
    public enum MapElement {
        /**
         * 当前label
         */
        START, END, PEOPLE, CAR, CAR_ROUTE, WALK_ROUTE
    }

    public MapCenterControlManager(HaiLingMainActivityItel activity, HailingMainViewModel hailingMainViewModel, BaiduMap baiduMap, MapRouteManager mapRouteManager, MutableLiveData<MapShowStatus> mapStatus, MapView mapView) {
        this.activity = activity;
        this.hailingMainViewModel = hailingMainViewModel;
        this.baiduMap = baiduMap;
        this.mapRouteManager = mapRouteManager;
        this.mapStatus = mapStatus;
        // The center marker manager gets the same map and view, and the getters and show/hide
        // methods below simply delegate to it.
        centerMarkerManager = new CenterMarkerManager(activity, baiduMap, mapView);
    }

    public LatLng getCenterLl() {
        return centerMarkerManager.getCenterLl();
    }

    public View getCenterMarkerView() {
        return centerMarkerManager.getCenterMarkerView();
    }

    public void removeCenterMarker() {
        centerMarkerManager.removeCenterMarker();
    }

    public void hideStationInfo() {
        centerMarkerManager.hideStationInfo();
    }

    public boolean showCenterMarker() {
        return centerMarkerManager.showCenterMarker();
    }

    public void showStationName(String stationName) {
        centerMarkerManager.setStationInfo(stationName);
    }

    /**
     * 地图中心点处理
     */
    public void mapCenter() {
        // With no status there is nothing to frame, so the element list keeps its previous
        // contents.
        TaxiHailingStatus orderStatus = hailingMainViewModel.getTaxiHailingStatus().getValue();
        if (orderStatus == null) {
            return;
        }
        mapElement.clear();
        // Any status without a case here leaves the list empty, so no point is added for it.
        switch (orderStatus) {
            case INIT:
                mapElement.add(MapElement.PEOPLE);
                break;
            case START_STATION:
            case WAIT_TAKE_ORDER:
            case WAIT_OVER_TIME:
                mapElement.add(MapElement.START);
                break;
            // While waiting for the car, the pickup station, the car, the user and the planned
            // route are all framed together.
            case WAIT_CAR:
                mapElement.add(MapElement.START);
                mapElement.add(MapElement.CAR_ROUTE);
                mapElement.add(MapElement.CAR);
                mapElement.add(MapElement.PEOPLE);
                break;
            case ARRIVE_START:
                mapElement.add(MapElement.START);
                mapElement.add(MapElement.PEOPLE);
                break;
            case DRIVING:
                mapElement.add(MapElement.END);
                mapElement.add(MapElement.CAR_ROUTE);
                mapElement.add(MapElement.CAR);
                break;
            case FINISH:
            case ENDING:
            case DETAIL:
            case END_STATION:
            case NEED_PAY:
                mapElement.add(MapElement.START);
                mapElement.add(MapElement.END);
                mapElement.add(MapElement.CAR_ROUTE);
                break;
        }
        doMapCenterAnim(orderStatus);
    }

    /**
     * 根据不同行程状态显示不同的内容
     */
    private void doMapCenterAnim(TaxiHailingStatus orderStatus) {
        if (baiduMap == null) {
            return;
        }

        // Only the INIT state honours the country or city zoom request; other states, or a null
        // mapStatus, go straight to bounds fitting.
        if (TaxiHailingStatus.INIT == orderStatus && mapStatus != null) {
            // With MapConstant.isMapZoomOpen set, a missing request stops here. Otherwise a null
            // value matches none of the checks below and falls through to framing the user's
            // location.
            if (MapConstant.isMapZoomOpen) {
                if (mapStatus.getValue() == null) {
                    return;
                }
            }
            // NONE means the camera is not moved at all.
            if (MapShowStatus.NONE == mapStatus.getValue()) {
                return;
            }
            if (MapShowStatus.COUNTRY == mapStatus.getValue()) {
                if (mapStatus.getValue() == showStatus) {
                    return;
                }
                showStatus = mapStatus.getValue();
                baiduMap.animateMapStatus(MapUtil.zoomToCountry());
                return;
            }
            if (MapShowStatus.CITY == mapStatus.getValue()) {
                if (mapStatus.getValue() == showStatus) {
                    return;
                }
                showStatus = mapStatus.getValue();
                // The city center comes from the city name in the view model. If CityUtils finds
                // no location, the zoom is skipped, but showStatus is already CITY, so the next
                // call with CITY also does nothing.
                LatLng latLng = CityUtils.getCityLocation(hailingMainViewModel.getCityName().getValue());
                if (latLng != null) {
                    baiduMap.animateMapStatus(MapUtil.zoomToCity(latLng));
                }
                return;
            }
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        StationInfo startStationInfo = (StationInfo) hailingMainViewModel.getStartStationInfo().getValue();
        StationInfo endStationInfo = (StationInfo) hailingMainViewModel.getEndStationInfo().getValue();
        CarLocationInfoResponse.Data carLocationData = (CarLocationInfoResponse.Data) hailingMainViewModel.getCarLocation().getValue();
        DrivingRouteLine drivePlanRouteLine = mapRouteManager.driveRouteLine;
        BDLocation locationData = (BDLocation) hailingMainViewModel.getLocationData().getValue();
        // Station coordinates are computed even when START or END is not framed, because the car
        // and user checks below measure distance against both stations.
        LatLng startLatLng = MapUtil.stationToLat(startStationInfo);
        if (startStationInfo != null) {
            if (mapElement.contains(MapElement.START)) {
                builder.include(startLatLng);
            }
        }
        LatLng endLatLng = MapUtil.stationToLat(endStationInfo);
        if (endStationInfo != null) {
            if (mapElement.contains(MapElement.END)) {
                builder.include(endLatLng);
            }
        }
        if (carLocationData != null) {
            if (mapElement.contains(MapElement.CAR)) {
                LatLng carLatLng = MapUtil.carPositionToLat(carLocationData);
                // Example: in WAIT_CAR the car is kept when it is near the start or the end
                // station, even though END itself is not framed.
                if (checkDataValid(carLatLng, startLatLng, endLatLng)) {
                    builder.include(carLatLng);
                }
            }

        }
        if (locationData != null) {
            if (mapElement.contains(MapElement.PEOPLE)) {
                LatLng locationLatLng = new LatLng(locationData.getLatitude(), locationData.getLongitude());
                if (checkDataValid(locationLatLng, startLatLng, endLatLng)) {
                    builder.include(locationLatLng);
                }
            }
        }
        if (drivePlanRouteLine != null) {
            if (drivePlanRouteLine.getAllStep() != null) {
                if (mapElement.contains(MapElement.CAR_ROUTE)) {
                    // Every step's waypoints go into the bounds so the whole planned route stays
                    // visible.
                    for (int i = 0; i < drivePlanRouteLine.getAllStep().size(); i++) {
                        builder.include(drivePlanRouteLine.getAllStep().get(i).getWayPoints());
                    }
                }
            }
        }

        // The camera only moves when MapUtil.checkLatLng accepts the northeast corner of the built
        // bounds.
        if (MapUtil.checkLatLng(builder.build().northeast)) {
            baiduMap.animateMapStatus(MapUtil.getMapCenter(builder.build()));
        }
    }

    /**
     * 校验数据
     *
     * @param llA 车、人点
     * @param llB 起点
     * @param llC 终点
     */
    private boolean checkDataValid(LatLng llA, LatLng llB, LatLng llC) {
        // Returns true if llA lies near at least one of the non-null stations. With no stations at
        // all, any non-null point passes, and a null llA always fails. Example: with start null
        // and end set, only the distance to the end counts.
        boolean isValid = false;
        if (llA == null) {
            return false;
        }
        if (llB == null && llC == null) {
            return true;
        }
        if (llB == null) {
            return checkDisValid(llA, llC);
        }
        if (llC == null) {
            return checkDisValid(llA, llB);
        }
        if (checkDisValid(llA, llC) || checkDisValid(llA, llB)) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 距离校验
     */
    private boolean checkDisValid(LatLng llA, LatLng llB) {
        // A point counts as near when DistanceUtil.getDistance gives less than 100000; exactly
        // 100000 fails the strict comparison.
        double distance = 100000;
        return distance > DistanceUtil.getDistance(llA, llB);
    }
}
