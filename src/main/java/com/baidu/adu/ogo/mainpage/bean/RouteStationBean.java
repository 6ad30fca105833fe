/*
 * Maps one route entry with the same keys as RoutePlanDistanceBean's Route, but as a standalone
 * type that does not extend BaseResponse. It reuses that bean's RouteBd and RouteInfo for the
 * polyline and stations, and has its own CarPosition.
 */
package com.baidu.adu.ogo.mainpage.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteStationBean{

    @SerializedName("is_operation")
    public boolean isOperation;
    @SerializedName("name")
    public String name;
    @SerializedName("task_id")
    public int taskId;
    @SerializedName("route_id")
    public String routeId;
    @SerializedName("map_pic_url")
    public String mapPicUrl;
    @SerializedName("car_name")
    public String carName;
    @SerializedName("left_time")
    public String leftTime;
    @SerializedName("end_station_name")
    public String endStationName;
    @SerializedName("car_position")
    public CarPosition carPosition;
    @SerializedName("route_bd09_list")
    public List<RoutePlanDistanceBean.Data.RouteBd> routeBdList;
    @SerializedName("route_info")
    public List<RoutePlanDistanceBean.Data.RouteInfo> routeInfo;


    /**
     * Separate from the other CarPosition types, so converting between them means copying fields.
     */
    public static class CarPosition{

        @SerializedName("bd_lng")
        public double bdLng;
        @SerializedName("bd_lat")
        public double bdLat;
        @SerializedName("angle")
        public int angle;
    }

}
