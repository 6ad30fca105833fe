/*
 * Maps a reminder-station response whose data is a list of stations, each with an id, name, order
 * and coordinates, all kept as strings.
 */
package com.baidu.adu.ogo.mainpage.bean;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemindSetStationBean extends BaseResponse {

    @SerializedName("data")
    public List<Data> data;

    public static class Data {

        @SerializedName("station_id")
        public String stationId;
        @SerializedName("station_name")
        public String stationName;
        @SerializedName("station_order")
        public String stationOrder;
        @SerializedName("bd_lng")
        public String bdLng;
        @SerializedName("bdLat")
        public String bdLat;

        /**
         * Has no SerializedName, so its JSON key follows Gson's field naming policy.
         */
        public String pass;
    }

}
