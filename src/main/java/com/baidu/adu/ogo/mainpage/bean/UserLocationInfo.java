/*
 * Mutable holder of the user's position. MaasViewModel fills it after locating the user.
 */
package com.baidu.adu.ogo.mainpage.bean;

/**
 * The user's last known location: city, bd09 point, accuracy radius (m) and heading.
 */
public class UserLocationInfo {

    private String cityName;
    /**
     * Stays null when the city lookup in MaasViewModel returns no entries.
     */
    private String cityId;
    private double latitude;
    private double longitude;
    /**
     * This class has no setter for it, so a new instance reads 0.
     */
    private float radius;
    /**
     * Also has no setter here, so a new instance reads 0.
     */
    private float direction;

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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }
}
