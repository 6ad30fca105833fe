package com.baidu.adu.ogo.utils;

import com.baidu.adu.ogo.mainpage.bean.UserLocationInfo;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.Utils;

/**
 * The user's last known position for the child modules (taxi, bus, web pages). The first call
 * starts a location client that keeps the position up to date; until its first fix there is none.
 */
public class ChildModuleLocationUtils {

    private static LocationClient locationClient;
    private static volatile UserLocationInfo lastInfo;

    /**
     * The last fix in bd09ll, or null before the first one.
     */
    public static UserLocationInfo getUserLocationInfo() {
        ensureStarted();
        return lastInfo;
    }

    /**
     * The last fix as "latitude,longitude", or "" before the first one.
     */
    public static String getLocationData() {
        UserLocationInfo info = getUserLocationInfo();
        return info == null ? "" : info.getLatitude() + "," + info.getLongitude();
    }

    private static synchronized void ensureStarted() {
        if (locationClient != null) {
            return;
        }
        locationClient = new LocationClient(Utils.getApp());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setScanSpan(5000);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null) {
                    return;
                }
                UserLocationInfo info = new UserLocationInfo();
                info.setLatitude(location.getLatitude());
                info.setLongitude(location.getLongitude());
                info.setCityName(location.getCity());
                lastInfo = info;
            }
        });
        locationClient.start();
    }
}
