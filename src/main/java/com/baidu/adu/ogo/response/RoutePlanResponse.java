package com.baidu.adu.ogo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Travel plans between two points: each plan is one bus route ridden from a start station.
 */
public class RoutePlanResponse extends BaseResponse {

    @SerializedName("data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Serializable {
        @SerializedName("route_id")
        private String routeId;

        /**
         * Kind of vehicle serving the route, shown as given.
         */
        @SerializedName("type")
        private String type;

        @SerializedName("start_station_name")
        private String startStationName;

        @SerializedName("total_station")
        private int totalStation;

        /**
         * Riding time in seconds.
         */
        @SerializedName("time")
        private int time;

        /**
         * Epoch seconds at which the vehicle reaches the start station.
         */
        @SerializedName("arrive_time")
        private String arriveTime;

        /**
         * Fare in yuan.
         */
        @SerializedName("money")
        private BigDecimal money;

        public String getRouteId() {
            return routeId;
        }

        public String getType() {
            return type;
        }

        public String getStartStationName() {
            return startStationName;
        }

        public int getTotalStation() {
            return totalStation;
        }

        public int getTime() {
            return time;
        }

        public String getArriveTime() {
            return arriveTime;
        }

        public BigDecimal getMoney() {
            return money;
        }
    }
}
