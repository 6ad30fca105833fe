/*
 * Frames the map camera around the points relevant to the current ride status. mapCenter reads the
 * status from HailingMainViewModel and refills the shared mapElement list. doMapCenterAnim then
 * gathers the matching station, car, user and route coordinates into one bounding box and animates
 * the map to it. There is no country or city zoom step, and points are not filtered by distance.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CarLocationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;

/**
 * 地图中心点管理器
 * <p>
 * 功能： 地图当前显示内容更新处理并放大缩小显示功能
 *
 */
public class MapCenterControlManagerOfDetail {
    /**
     * Rebuilt on every mapCenter call before doMapCenterAnim reads it.
     */
    private ArrayList<MapElement> mapElement = new ArrayList<>();
    /**
     * Public, but this class never reads or writes it.
     */
    public MapStatusManager.MapShowStatus showStatus;


    /**
     * 地图当前显示label
     */
    public enum MapElement {
        /**
         * 当前label
         */
        START, END, PEOPLE, CAR, CAR_ROUTE, WALK_ROUTE
    }

    /**
     * Set once in the constructor and dereferenced directly by the methods below, so all three
     * must be non-null when mapCenter runs.
     */
    HailingMainViewModel hailingMainViewModel;
    BaiduMap baiduMap;
    MapRouteManager mapRouteManager;

    public MapCenterControlManagerOfDetail(HailingMainViewModel hailingMainViewModel,
                                           BaiduMap baiduMap, MapRouteManager mapRouteManager) {
        this.hailingMainViewModel = hailingMainViewModel;
        this.baiduMap = baiduMap;
        this.mapRouteManager = mapRouteManager;
    }

    /**
     * 地图中心点处理
     */
    public void mapCenter() {
        TaxiHailingStatus orderStatus = hailingMainViewModel.getTaxiHailingStatus().getValue();
        // A null status returns early and keeps the previous element list.
        if (orderStatus == null) {
            return;
        }
        mapElement.clear();
        // Statuses with no case here, such as NEED_PAY, leave the list empty, so no point is added
        // for them.
        switch (orderStatus) {
            case INIT:
                mapElement.add(MapElement.PEOPLE);
                break;
            case START_STATION:
                mapElement.add(MapElement.START);
                break;
            case WAIT_TAKE_ORDER:
            case WAIT_OVER_TIME:
                mapElement.add(MapElement.START);
                break;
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
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        StationInfo startStationInfo = hailingMainViewModel.getStartStationInfo().getValue();
        StationInfo endStationInfo = hailingMainViewModel.getEndStationInfo().getValue();
        CarLocationInfoResponse.Data carLocationData = hailingMainViewModel.getCarLocation().getValue();
        DrivingRouteLine drivePlanRouteLine = mapRouteManager.driveRouteLine;
        BDLocation locationData = hailingMainViewModel.getLocationData().getValue();

        // Station coordinates are only converted when the station is set and its element is framed
        // for this status.
        if (startStationInfo != null) {
            if (mapElement.contains(MapElement.START)) {
                LatLng startLatLng = MapUtil.stationToLat(startStationInfo);
                builder.include(startLatLng);
            }
        }
        if (endStationInfo != null) {
            if (mapElement.contains(MapElement.END)) {
                LatLng endLatLng = MapUtil.stationToLat(endStationInfo);
                builder.include(endLatLng);
            }
        }
        if (carLocationData != null) {
            if (mapElement.contains(MapElement.CAR)) {
                // Car and user points are included as given, whatever their distance from the
                // stations.
                LatLng carLatLng = MapUtil.carPositionToLat(carLocationData);
                builder.include(carLatLng);
            }

        }
        if (locationData != null) {
            if (mapElement.contains(MapElement.PEOPLE)) {
                LatLng locationLatLng = new LatLng(locationData.getLatitude(), locationData.getLongitude());
                builder.include(locationLatLng);
            }
        }
        if (drivePlanRouteLine != null) {
            if (drivePlanRouteLine.getAllStep() != null) {
                if (mapElement.contains(MapElement.CAR_ROUTE)) {
                    // All route steps contribute waypoints so the full planned route fits in view.
                    for (int i = 0; i < drivePlanRouteLine.getAllStep().size(); i++) {
                        builder.include(drivePlanRouteLine.getAllStep().get(i).getWayPoints());
                    }
                }
            }
        }

        // The animation runs only if MapUtil.checkLatLng accepts the northeast corner of the
        // bounds.
        if (MapUtil.checkLatLng(builder.build().northeast)) {
            baiduMap.animateMapStatus(MapUtil.getMapCenter(builder.build()));
        }
    }
}
