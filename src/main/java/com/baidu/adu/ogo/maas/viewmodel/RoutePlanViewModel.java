/*
 * Builds the requests behind route planning: nearby stations and routes for the user's position, a
 * route's detail at a station, and a bus order's detail. Each call returns the network service's
 * Observable unchanged and leaves subscription to the caller.
 */
package com.baidu.adu.ogo.maas.viewmodel;

import androidx.lifecycle.ViewModel;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adu.ogo.MaasApplication;
import com.baidu.adu.ogo.mainpage.bean.RouteDetailBean;
import com.baidu.adu.ogo.mainpage.bean.RoutePlanDistanceBean;
import com.baidu.adu.ogo.response.OrderInfoResponse;
import com.baidu.location.BDLocation;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 路线规划vm
 */
public class RoutePlanViewModel extends ViewModel {

    public RoutePlanViewModel() {
    }

    /**
     * 查询路线
     */
    public Observable<RoutePlanDistanceBean> station(BDLocation bdLocation) {
        Map<String, Object> maps = new HashMap<>();
        // City id and name come from the application-wide user data, so city info must be loaded
        // before this is called.
        maps.put("city_id", MaasApplication.getUserData().getCityInfo().getCityId());
        maps.put("city", MaasApplication.getUserData().getCityInfo().getCityName());
        maps.put("origin_lat", bdLocation.getLatitude());
        maps.put("origin_lng", bdLocation.getLongitude());

        return NetManager.getService().station(maps);
    }

    /**
     * Takes the task and route ids from a route chosen in a station() result and adds the station
     * id to the map body.
     */
    public Observable<RouteDetailBean> routeDetail(RoutePlanDistanceBean.Data.Route data, String stationId) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("task_id", data.taskId);
        maps.put("route_id", data.routeId);
        maps.put("station_id", stationId);
        return NetManager.getService().routeDetail(maps);
    }

    /**
     * Takes the same three values as routeDetail, but as separate arguments to a different service
     * method.
     */
    public Observable<RouteDetailBean> routeDetails(int task_id, String route_id, String station_id) {
        return NetManager.getService().routeDetails(task_id, route_id, station_id);
    }

    public Observable<OrderInfoResponse> orderDetail(String orderId) {
        return NetManager.getService().getBusOderDetail(orderId);
    }
}
