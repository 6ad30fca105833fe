/*
 * Maps the bus route detail response: trip endpoints and times, route and vehicle names, the
 * vehicle's position and heading, picture URLs, the ordered station list and the route's polyline
 * points. Nested classes mirror the JSON objects, and coordinates are held as doubles.
 */
package com.baidu.adu.ogo.mainpage.bean;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 公交路线详情bean
 */
public class RouteDetailBean extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {

        @SerializedName("start_name")
        public String startName;
        @SerializedName("end_name")
        public String endName;
        @SerializedName("start_station_time")
        public String startStationTime;
        @SerializedName("end_station_time")
        public String endStationTime;
        @SerializedName("route_name")
        public String routeName;
        @SerializedName("car_name")
        public String carName;
        /**
         * A separate type from the CarPosition classes in the route-plan beans, even though its
         * keys match.
         */
        @SerializedName("car_position")
        public CarPosition carPosition;
        @SerializedName("distance")
        public String distance;
        @SerializedName("map_pic_url")
        public String mapPicUrl;
        @SerializedName("order_pic_url")
        public String orderPicUrl;
        @SerializedName("route_info")
        public List<StationInfo> routeInfo;
        @SerializedName("route_bd09_list")
        public List<RouteDb> routeBdList;

        public static class RouteDb {

            @SerializedName("bd_lng")
            public double bdLng;
            @SerializedName("bd_lat")
            public double bdLat;
        }

        public static class CarPosition {

            @SerializedName("bd_lng")
            public double bdLng;
            @SerializedName("bd_lat")
            public double bdLat;
            @SerializedName("angle")
            public int angle;
        }

        public static class StationInfo {

            @SerializedName("station_id")
            public String stationId;
            @SerializedName("station_name")
            public String stationName;
            @SerializedName("station_order")
            public int stationOrder;
            @SerializedName("is_closest")
            public int isClosest;//是否最近点
            @SerializedName("on_station")
            public boolean onStation;
            @SerializedName("off_station")
            public boolean offStation;
            @SerializedName("bd_lng")
            public double bdLng;
            @SerializedName("bd_lat")
            public double bdLat;
            @SerializedName("park")
            public boolean park;

            /**
             * Has no SerializedName and starts as false. Gson uses the implicit no-arg
             * constructor, so it stays false unless the JSON has a matching key.
             */
            public boolean isCheckOut = false;
        }
    }
}
