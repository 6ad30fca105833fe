/*
 * fastjson reads a car_position array into CarPosition records, each pairing a nested point with
 * the car's angle, map icon URL and type.
 */
package com.baidu.adu.ogo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Live positions of the cars serving an order.
 */
public class RealCarLocation {
    /**
     * Stays null when the key is absent.
     */
    @JSONField(name = "car_position")
    private List<CarPosition> carPosition;

    public List<CarPosition> getCarPosition() {
        return carPosition;
    }

    public void setCarPosition(List<CarPosition> carPosition) {
        this.carPosition = carPosition;
    }

    /**
     * One entry per car in the array.
     */
    public static class CarPosition {
        /**
         * Where the car is; same keys as a home-map car.
         */
        @JSONField(name = "point")
        private HomeCarPosBean point;
        /**
         * These keys sit beside point, not inside it; the nested point has its own car_angle,
         * carmodel_pic_map_url and car_type_id keys, which are filled separately.
         */
        @JSONField(name = "angle")
        private float angle;
        @JSONField(name = "map_pic_url")
        private String mapPicUrl;
        /**
         * Left 0 when the key is absent.
         */
        @JSONField(name = "car_type_id")
        private int carTypeId;

        public HomeCarPosBean getPoint() {
            return point;
        }

        public void setPoint(HomeCarPosBean point) {
            this.point = point;
        }

        public float getAngle() {
            return angle;
        }

        public void setAngle(float angle) {
            this.angle = angle;
        }

        public String getMapPicUrl() {
            return mapPicUrl;
        }

        public void setMapPicUrl(String mapPicUrl) {
            this.mapPicUrl = mapPicUrl;
        }

        public int getCarTypeId() {
            return carTypeId;
        }

        public void setCarTypeId(int carTypeId) {
            this.carTypeId = carTypeId;
        }
    }
}
