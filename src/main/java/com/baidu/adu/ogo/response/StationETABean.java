/*
 * Holds the arrival estimate reply: "data" names the station and gives the next vehicle's
 * remaining time, distance, stop count and how full it is.
 */
package com.baidu.adu.ogo.response;

import com.google.gson.annotations.SerializedName;

/**
 * When the next vehicle of a route reaches a station.
 */
public class StationETABean extends BaseResponse {

    /**
     * Null when the reply lacks "data".
     */
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("station_name")
        private String stationName;

        /**
         * 1 the vehicle has room, 2 it is full.
         */
        @SerializedName("carriage_status")
        private int carriageStatus;

        /**
         * Minutes.
         */
        @SerializedName("left_time")
        private int leftTime;

        /**
         * Kilometres.
         */
        @SerializedName("left_distance")
        private int leftDistance;

        /**
         * Stops still to pass before this station; like the other int fields it stays 0 when the
         * key is missing, so an absent value cannot be told apart from a real 0.
         */
        @SerializedName("left_station_num")
        private int leftStationNum;

        public String getStationName() {
            return stationName;
        }

        public int getCarriageStatus() {
            return carriageStatus;
        }

        public int getLeftTime() {
            return leftTime;
        }

        public int getLeftDistance() {
            return leftDistance;
        }

        public int getLeftStationNum() {
            return leftStationNum;
        }
    }
}
