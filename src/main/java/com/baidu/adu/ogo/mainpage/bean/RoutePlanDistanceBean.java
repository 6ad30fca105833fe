/*
 * Maps the route-plan response for a location: the nearest station's name, distance, coordinates
 * and id, the routes serving it, and other routes listed without live data. Route carries the task
 * id and route id that RoutePlanViewModel.routeDetail reads, along with the vehicle's position,
 * remaining time, and the route's station list and polyline. Data and Route override toString for
 * logging; the nested RouteBd, RouteInfo and CarPosition do not, so inside those strings they
 * print as class name and hash.
 */
package com.baidu.adu.ogo.mainpage.bean;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 公交路线列表地点数据bean
 */
public class RoutePlanDistanceBean extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("name")
        public String name;
        @SerializedName("position_name")
        public String positionName;
        @SerializedName("distance")
        public String distance;
        /**
         * These station coordinates are strings, while the nested point and station classes use
         * doubles, so callers must parse them.
         */
        @SerializedName("bd09_lng")
        public String bdLng;
        @SerializedName("bd09_lat")
        public String bdLat;
        @SerializedName("station_id")
        public String stationId;
        @SerializedName("route")
        public List<Route> route;
        @SerializedName("other_route_list")
        public List<OtherRoute> otherRouteList;

        @Override
        public String toString() {
            // Lists print through List.toString, which calls each Route's own toString; a null
            // list prints as null.
            return "Data{" +
                    "name='" + name + '\'' +
                    ", positionName='" + positionName + '\'' +
                    ", distance='" + distance + '\'' +
                    ", bdLng='" + bdLng + '\'' +
                    ", bdLat='" + bdLat + '\'' +
                    ", stationId='" + stationId + '\'' +
                    ", route=" + route +
                    ", otherRouteList=" + otherRouteList +
                    '}';
        }

        /**
         * A point of a route polyline; RouteStationBean also reuses it.
         */
        public static class RouteBd {

            @SerializedName("bd_lng")
            public double bdLng;
            @SerializedName("bd_lat")
            public double bdLat;

        }

        /**
         * A station entry along a route, with its position in the route as stationOrder;
         * RouteStationBean also reuses it.
         */
        public static class RouteInfo {

            @SerializedName("station_id")
            public String stationId;
            @SerializedName("station_name")
            public String stationName;
            @SerializedName("station_order")
            public int stationOrder;
            @SerializedName("bd_lng")
            public double bdLng;
            @SerializedName("bd_lat")
            public double bdLat;

        }

        public static class Route {
            @Override
            public String toString() {
                // Covers every field of Route; carPosition and list elements print in default
                // Object form because those classes lack toString.
                return "Route{" +
                        "name='" + name + '\'' +
                        ", endStationName='" + endStationName + '\'' +
                        ", isOperation=" + isOperation +
                        ", leftTime='" + leftTime + '\'' +
                        ", taskId=" + taskId +
                        ", routeId='" + routeId + '\'' +
                        ", mapPicUrl='" + mapPicUrl + '\'' +
                        ", carName='" + carName + '\'' +
                        ", carPosition=" + carPosition +
                        ", routeBdList=" + routeBdList +
                        ", routeInfo=" + routeInfo +
                        '}';
            }

            @SerializedName("end_station_name")
            public String endStationName;
            @SerializedName("name")
            public String name;
            @SerializedName("is_operation")
            public boolean isOperation;
            @SerializedName("left_time")
            public String leftTime;
            @SerializedName("task_id")
            public int taskId;
            @SerializedName("route_id")
            public String routeId;
            @SerializedName("map_pic_url")
            public String mapPicUrl;
            @SerializedName("car_name")
            public String carName;
            @SerializedName("car_position")
            public CarPosition carPosition;
            @SerializedName("route_bd09_list")
            public List<RouteBd> routeBdList;
            @SerializedName("route_info")
            public List<RouteInfo> routeInfo;

            /**
             * Distinct from the CarPosition types in RouteDetailBean and RouteStationBean despite
             * the same keys, so values cannot be assigned across them.
             */
            public static class CarPosition {

                @SerializedName("bd_lng")
                public double bdLng;
                @SerializedName("bd_lat")
                public double bdLat;
                @SerializedName("angle")
                public int angle;
            }
        }

        /**
         * Has no task id, operation flag or vehicle fields, so it cannot be passed to routeDetail,
         * which takes a Route.
         */
        public static class OtherRoute {

            @SerializedName("end_station_name")
            public String endStationName;
            @SerializedName("name")
            public String name;
            @SerializedName("route_id")
            public String routeId;
            @SerializedName("route_bd09_list")
            public List<RouteBd> routeBdList;
            @SerializedName("route_info")
            public List<RouteInfo> routeInfo;

        }
    }
}
