/*
 * Holds one page of the order list reply: "data" gives the overall order count and this page's
 * items, each a short form of an order with its route, stations, planned time and status.
 */
package com.baidu.adu.ogo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's bus orders.
 */
public class OrderListResponse extends BaseResponse {

    /**
     * Null when the reply has no "data" key.
     */
    @SerializedName("data")
    public Data data;

    public static class Data {
        /**
         * Number of orders in all pages.
         */
        @SerializedName("size")
        private int size;

        /**
         * Orders of this page only, so items.size() can be less than size; null when the key is
         * absent.
         */
        @SerializedName("items")
        private List<Item> items;

        public int getSize() {
            return size;
        }

        public List<Item> getItems() {
            return items;
        }

        /**
         * A list row; unlike the detail reply it has no payment, review or stop fields, and a
         * missing status stays 0, which reads as in progress.
         */
        public static class Item {
            @SerializedName("order_no")
            private String orderNo;

            @SerializedName("route_name")
            private String routeName;

            @SerializedName("start_station_name")
            private String startStationName;

            @SerializedName("end_station_name")
            private String endStationName;

            @SerializedName("plan_riding_time")
            private String planRidingTime;

            /**
             * 0 in progress, 1 completed, 2 cancelled.
             */
            @SerializedName("status")
            private int status;

            public String getOrderNo() {
                return orderNo;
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
        }
    }
}
