/*
 * Keeps a static, process-wide cache of the open-city list and answers lookups against it or
 * against the current city from LocationHelper. init fills the list and two maps, both keyed by
 * city name with every "市" removed: one maps to the city id, the other to the center point.
 * getCityId and getCityLocation strip the same character before looking up, so "北京市" and "北京" find
 * the same entry. canPay and can0Pay scan the list they are given, not the cache.
 */
package com.baidu.adt.hmi.taxihailingandroid.utils;

import android.text.TextUtils;

import com.baidu.adt.hmi.taxihailingandroid.network.response.OpenCityResponse;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityUtils {

    /**
     * Keys are stripped city names and values are city ids.
     */
    static HashMap<String, String> cityIdToName = new HashMap<>();
    static HashMap<String, LatLng> cityIdToLocation = new HashMap<>();

    private static List<OpenCityResponse.Data> openCityList = new ArrayList<>();


    public static String getCityId(String cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            // Returns null for a name that init never stored, but "" for a null or empty name.
            return cityIdToName.get(cityName.replaceAll("市", ""));
        }
        return "";
    }

    /**
     * True as soon as any entry whose name matches the current city allows paying; a null list or
     * no match gives false.
     */
    public static boolean canPay(List<OpenCityResponse.Data> data) {
        if (data == null) {
            return false;
        }
        for (OpenCityResponse.Data cityData : data) {
            if (Util.compareCityName(cityData.getName(), LocationHelper.getInstance().getCurrentCity())) {
                if (cityData.canPay()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean can0Pay(List<OpenCityResponse.Data> data) {
        if (data == null) {
            return false;
        }
        for (OpenCityResponse.Data cityData : data) {
            if (Util.compareCityName(cityData.getName(), LocationHelper.getInstance().getCurrentCity())) {
                if (cityData.showZero()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getCurrentCityUrl() {
        if (CollectionUtils.isEmpty(openCityList)) {
            return "";
        }
        for (OpenCityResponse.Data cityData : openCityList) {
            if (Util.compareCityName(cityData.getName(), LocationHelper.getInstance().getCurrentCity())) {
                return cityData.getCityUrl();
            }
        }
        return "";
    }


    public static void init(ArrayList<OpenCityResponse.Data> data) {
        // Runs only while the id map is empty, so the first non-empty list wins and later calls
        // are ignored; a duplicate name keeps the later entry's id.
        if (cityIdToName.size() == 0) {
            openCityList.addAll(data);
            for (OpenCityResponse.Data cityData : data) {
                String name = cityData.getName();
                name = name.replaceAll("市", "");
                cityIdToName.put(name, cityData.getId());
                if (cityData.getCityCenterPoint() != null && cityData.getCityCenterPoint().size() > 1) {
                    // The point list holds longitude at index 0 and latitude at index 1, swapped
                    // here into LatLng's latitude-first order.
                    cityIdToLocation.put(name, new LatLng(Double.parseDouble(cityData.getCityCenterPoint().get(1)),
                            Double.parseDouble(cityData.getCityCenterPoint().get(0))));
                }
            }
        }
    }

    public static LatLng getCityLocation(String city) {
        if (!TextUtils.isEmpty(city)) {
            return cityIdToLocation.get(city.replaceAll("市", ""));
        }
        return null;
    }

    public static boolean hasBus() {
        return true;
    }
}
