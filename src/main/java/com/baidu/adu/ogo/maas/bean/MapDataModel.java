package com.baidu.adu.ogo.maas.bean;

import com.baidu.adt.hmi.taxihailingandroid.network.response.AvailableAreaResponse;
import com.baidu.adu.ogo.response.CityResponse;
import com.baidu.mapapi.map.MapStatus;

/**
 * What the home map draws from: the user's city and position, the open areas around it, the open
 * cities and the current map status. Each step of the loading chain fills its part.
 */
public class MapDataModel {
    private String cityName;
    private double latitude;
    private double longitude;
    private AvailableAreaResponse availableAreaResponse;
    private CityResponse openCityResponse;
    private MapStatus mapStatus;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public AvailableAreaResponse getAvailableAreaResponse() {
        return availableAreaResponse;
    }

    public void setAvailableAreaResponse(AvailableAreaResponse availableAreaResponse) {
        this.availableAreaResponse = availableAreaResponse;
    }

    public CityResponse getOpenCityResponse() {
        return openCityResponse;
    }

    public void setOpenCityResponse(CityResponse openCityResponse) {
        this.openCityResponse = openCityResponse;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
