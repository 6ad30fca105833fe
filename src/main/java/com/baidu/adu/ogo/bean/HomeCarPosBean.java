/*
 * fastjson fills the fields from the snake_case keys named in the annotations; the getters and
 * setters are plain apart from getCarLatLng.
 */
package com.baidu.adu.ogo.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.mapapi.model.LatLng;

/**
 * A car shown on the home map: bd09 position, heading, map icon and car type (1, 2 drawn).
 */
public class HomeCarPosBean {
    /**
     * Missing numeric keys leave 0, so a record without a position maps to 0,0 and one without
     * car_type_id has type 0.
     */
    @JSONField(name = "bd_lat")
    private double bdLat;
    @JSONField(name = "bd_lng")
    private double bdLng;
    @JSONField(name = "car_angle")
    private float carAngle;
    /**
     * Stays null when the key is absent.
     */
    @JSONField(name = "carmodel_pic_map_url")
    private String carmodelPicMapUrl;
    @JSONField(name = "car_type_id")
    private int carTypeId;

    public double getBdLat() {
        return bdLat;
    }

    public void setBdLat(double bdLat) {
        this.bdLat = bdLat;
    }

    public double getBdLng() {
        return bdLng;
    }

    public void setBdLng(double bdLng) {
        this.bdLng = bdLng;
    }

    /**
     * Builds a new LatLng from the two stored coordinates on each call, so later setter calls show
     * up in the next result.
     */
    public LatLng getCarLatLng() {
        return new LatLng(bdLat, bdLng);
    }

    public float getCarAngle() {
        return carAngle;
    }

    public void setCarAngle(float carAngle) {
        this.carAngle = carAngle;
    }

    public String getCarmodelPicMapUrl() {
        return carmodelPicMapUrl;
    }

    public void setCarmodelPicMapUrl(String carmodelPicMapUrl) {
        this.carmodelPicMapUrl = carmodelPicMapUrl;
    }

    public int getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }
}
