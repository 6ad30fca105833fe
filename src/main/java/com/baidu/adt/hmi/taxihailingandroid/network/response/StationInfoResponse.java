/*
 * Parsed reply holding a list of StationInfo records; Gson fills data, and getData().getStations()
 * returns that list as received.
 */
package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adu.ogo.response.BaseResponse;

import java.util.ArrayList;

public class StationInfoResponse extends BaseResponse {

    private StationInfoData data;

    public StationInfoData getData() {
        return data;
    }

    public void setData(StationInfoData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "data=" + data +
                '}';
    }

    public static class StationInfoData{


        /**
         * Null, not empty, when the reply has no stations key, so callers must check before
         * iterating.
         */
        private ArrayList<StationInfo> stations;

        public ArrayList<StationInfo> getStations() {
            return stations;
        }

        public void setStations(ArrayList<StationInfo> stations) {
            this.stations = stations;
        }

    }


}
