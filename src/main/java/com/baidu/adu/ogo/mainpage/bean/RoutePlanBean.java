/*
 * Mutable holder for a trip that callers fill field by field through setters. Nothing here checks
 * that the values agree with each other or that all of them are set.
 */
package com.baidu.adu.ogo.mainpage.bean;

/**
 * The trip being planned: city, and the named start and end points (bd09).
 */
public class RoutePlanBean {

    /**
     * The city name and id are set separately, and nothing here keeps the two in step.
     */
    private String cityName;
    private String cityId;
    private String fromName;
    /**
     * A start point that is never set reads as 0.0, 0.0, the same as a real point at those
     * coordinates.
     */
    private double fromLat;
    private double fromLng;
    private String toName;
    /**
     * Same for the end point: unset, it reads as 0.0, 0.0.
     */
    private double toLat;
    private double toLng;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public double getFromLat() {
        return fromLat;
    }

    public void setFromLat(double fromLat) {
        this.fromLat = fromLat;
    }

    public double getFromLng() {
        return fromLng;
    }

    public void setFromLng(double fromLng) {
        this.fromLng = fromLng;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public double getToLat() {
        return toLat;
    }

    public void setToLat(double toLat) {
        this.toLat = toLat;
    }

    public double getToLng() {
        return toLng;
    }

    public void setToLng(double toLng) {
        this.toLng = toLng;
    }
}
