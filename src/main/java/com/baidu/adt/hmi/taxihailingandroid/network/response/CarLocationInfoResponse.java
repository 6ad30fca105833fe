/*
 * Gson model of car-position answers, also extended by the near-car response. Each Data holds the
 * server's heading, position, plate, model and image strings plus a client-side distance. Callers
 * set dis with setDis, and a list of Data then sorts by that distance through compareTo.
 */
package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Car positions: "list" holds the cars near a point, "data" one car (the car of an order). Both
 * carry bd09 coordinates and the heading as strings.
 */
public class CarLocationInfoResponse extends BaseResponse {

    /**
     * Filled for nearby-car queries; it stays null when the answer has no "list" key.
     */
    @SerializedName("list")
    public List<Data> list;

    /**
     * Single-car payload; setData lets the client replace it after parsing.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Comparable<Data> {
        @SerializedName("angle")
        private String angle;

        @SerializedName("bd_lat")
        private String bdLat;

        @SerializedName("bd_lng")
        private String bdLng;

        @SerializedName("car_plate")
        private String carPlate;

        @SerializedName("car_model")
        private String carModel;

        @SerializedName("carmodel_pic_map_url")
        private String imgUrl;

        /**
         * Distance in metres from the user, filled in on the client.
         */
        private transient double dis;

        public String getAngle() {
            return angle;
        }

        public void setAngle(String angle) {
            this.angle = angle;
        }

        /**
         * The server's strings are kept as they arrive; parse them before any numeric use, and
         * expect null when a key is absent.
         */
        public String getBdLat() {
            return bdLat;
        }

        public void setBdLat(String bdLat) {
            this.bdLat = bdLat;
        }

        public String getBdLng() {
            return bdLng;
        }

        public void setBdLng(String bdLng) {
            this.bdLng = bdLng;
        }

        public String getCarPlate() {
            return carPlate;
        }

        public void setCarPlate(String carPlate) {
            this.carPlate = carPlate;
        }

        public String getCarModel() {
            return carModel;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public double getDis() {
            return dis;
        }

        public void setDis(double dis) {
            this.dis = dis;
        }

        /**
         * Nearer cars first.
         */
        @Override
        public int compareTo(Data other) {
            // Double.compare avoids the rounding of a cast difference, where (int) (0.4 - 0.9)
            // would be 0 and call two cars equal. For example, 120.5 against 300.0 gives a
            // negative result, so the car at 120.5 m sorts first. Cars whose dis was never set
            // keep 0.0 and sort ahead of every measured car.
            return Double.compare(dis, other.dis);
        }
    }
}
