/*
 * Holds the body of one bus order reply as Gson reads it: the outer object takes the "data" key,
 * and Data carries the order's route, stations, payment, review and stop list. Gson fills the
 * private fields by reflection, so Data has getters but no setters, and its values stay as parsed.
 */
package com.baidu.adu.ogo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One bus order with the stations of its ride.
 */
public class OrderInfoResponse extends BaseResponse {

    /**
     * Left null when the reply has no "data" key, so callers must check it before reading any
     * order field.
     */
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("order_no")
        private String orderNo;

        @SerializedName("route_id")
        private String routeId;

        @SerializedName("route_name")
        private String routeName;

        @SerializedName("start_station_name")
        private String startStationName;

        @SerializedName("end_station_name")
        private String endStationName;

        /**
         * Kept as the server's string; nothing here parses it into a time.
         */
        @SerializedName("plan_riding_time")
        private String planRidingTime;

        /**
         * 0 in progress, 1 completed, 2 cancelled.
         */
        @SerializedName("status")
        private int status;

        /**
         * 1 when the ride is paid for.
         */
        @SerializedName("is_pay")
        private int isPay;

        /**
         * -1 cancelled, 1 to pay, 2 paid, 3 refunding, 4 refunded, 5 refund failed.
         */
        @SerializedName("pay_status")
        private int payStatus;

        /**
         * The amount stays the string that was sent, so parsing does no rounding or number
         * conversion.
         */
        @SerializedName("pay_money")
        private String payMoney;

        /**
         * Left at 0 when the key is missing, as Gson does for each absent int field here; the same
         * holds for status above, where 0 reads as in progress.
         */
        @SerializedName("evaluate_score")
        private int evaluateScore;

        @SerializedName("evaluate_content")
        private String evaluateContent;

        /**
         * Stops of the ride in the order the server lists them; null when the key is absent, not
         * an empty list.
         */
        @SerializedName("show_station_list")
        private List<StationInfo> showStationList;

        public String getOrderNo() {
            return orderNo;
        }

        public String getRouteId() {
            return routeId;
        }

        public String getRouteName() {
            return routeName;
        }

        public String getStartStationName() {
            return startStationName;
        }

        public String getEndStationName() {
            return endStationName;
        }

        public String getPlanRidingTime() {
            return planRidingTime;
        }

        public int getStatus() {
            return status;
        }

        public int getIsPay() {
            return isPay;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public int getEvaluateScore() {
            return evaluateScore;
        }

        public String getEvaluateContent() {
            return evaluateContent;
        }

        public List<StationInfo> getShowStationList() {
            return showStationList;
        }

        /**
         * One stop on the ride; its public fields are read directly, and missing coordinates stay
         * 0.0.
         */
        public static class StationInfo {
            @SerializedName("station_name")
            public String stationName;

            @SerializedName("bd_lat")
            public double bdLat;

            @SerializedName("bd_lng")
            public double bdLng;
        }
    }
}
