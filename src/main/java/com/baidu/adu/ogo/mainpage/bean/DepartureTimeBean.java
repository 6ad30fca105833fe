/*
 * Maps the departure-time response: start and end station names, total trip time, and a list of
 * stations with their order and arrival time in number and text form. Keys are bound by
 * SerializedName.
 */
package com.baidu.adu.ogo.mainpage.bean;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DepartureTimeBean extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("start_station_name")
        public String startStationName;
        @SerializedName("end_station_name")
        public String endStationName;
        @SerializedName("total_time")
        public String totalTime;
        @SerializedName("route_data")
        public List<RouteData> routeData;

        public static class RouteData {
            @SerializedName("station_id")
            public String stationId;
            @SerializedName("station_order")
            public int stationOrder;
            @SerializedName("station_name")
            public String stationName;
            @SerializedName("arrival_timestamp")
            public int arrivalTimestamp;
            @SerializedName("arrival_time_str")
            public String arrivalTimeStr;
        }
    }
}
