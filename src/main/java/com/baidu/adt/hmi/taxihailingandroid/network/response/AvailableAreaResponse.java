package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The operating areas of a city, and whether the queried point lies inside one of them.
 */
public class AvailableAreaResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("areas")
        private ArrayList<AreaData> areas;

        /**
         * 1 when the point is inside an area, 0 otherwise.
         */
        @SerializedName("in_area")
        private int inArea;

        public ArrayList<AreaData> getAreas() {
            return areas;
        }

        public int getInArea() {
            return inArea;
        }
    }

    public static class AreaData {
        @SerializedName("name")
        private String name;

        /**
         * Outline points, each [longitude, latitude].
         */
        @SerializedName("bounds")
        private ArrayList<ArrayList<String>> bounds;

        public String getName() {
            return name;
        }

        public ArrayList<ArrayList<String>> getBounds() {
            return bounds;
        }
    }
}
