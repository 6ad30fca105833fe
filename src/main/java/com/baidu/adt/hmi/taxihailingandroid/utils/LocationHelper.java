/*
 * Keeps one location client at a time in a lazily created singleton, and remembers the latest fix
 * and the city from the last reverse geocode. startLocation asks for high-accuracy bd09ll
 * coordinates every second and forwards each fix to the caller. locateCity geocodes the cached fix
 * while a client runs; otherwise it starts a client that stops itself after its first fix and
 * geocodes that fix. getCityByLocation stores the city and passes the raw result on, and
 * isLocationEnabled reads the system location setting.
 */
package com.baidu.adt.hmi.taxihailingandroid.utils;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 定位帮助类
 */
public class LocationHelper {
    private static LocationHelper instance = null;
    /**
     * Empty until a reverse geocode returns an address detail; later results without one keep the
     * previous city.
     */
    private String currentCity = "";

    private LocationClient locationClient;
    /**
     * Set on every fix and never cleared, not even by stopLocation, so locateCity relies on it
     * only while a client exists.
     */
    private BDLocation lastLocation;

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    private LocationHelper() {
    }

    public void startLocation(BDAbstractLocationListener locationListener) {
        startLocation(locationListener, false);
    }

    /**
     * 开始定位
     *
     * @param locationListener 定位监听器
     * @param isForce          true：强制重新定位 false：正在定位无需再次定位
     */
    public void startLocation(BDAbstractLocationListener locationListener, boolean isForce) {
        // A non-forced call made while a client runs returns here, so its listener is never
        // registered and gets no fixes.
        if (locationClient != null && !isForce) {
            return;
        }
        // A forced start stops the old client first, so at most one client is active.
        stopLocation();
        locationClient = new LocationClient(Util.getApplication());

        LocationClientOption option = new LocationClientOption();
        // 定位模式，高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果；
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setNeedDeviceDirect(true);
        option.setWifiCacheTimeOut(100);
        // 可选，设置返回经纬度坐标类型，默认gcj02
        // gcj02：国测局坐标；
        // bd09ll：百度经纬度坐标；
        // bd09：百度墨卡托坐标；
        // 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");
        // 可选，设置发起定位请求的间隔，int类型，单位ms
        // 如果设置为0，则代表单次定位，即仅定位一次，默认为0
        // 如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(1000);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);

        //注册位置监听器
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Cached before forwarding, so that locateCity can reuse it.
                lastLocation = location;
                if (locationListener != null) {
                    locationListener.onReceiveLocation(location);
                }
            }
        });
        //开启定位
        locationClient.start();
    }

    //停止定位
    public void stopLocation() {
        if (locationClient != null) {
            try {
                locationClient.stop();
                // The field is cleared only after stop returns; if stop throws, it keeps the old
                // client, and non-forced starts stay blocked.
                locationClient = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public interface OnGetGeoResultListener {
        boolean onGetResult(ReverseGeoCodeResult reverseGeoCodeResult);
    }

    //得到当前城市
    public void locateCity(OnGetGeoResultListener listener) {
        // A client that is already running keeps running, and its latest fix gives the city.
        if (locationClient != null && lastLocation != null) {
            getCityByLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), listener);
            return;
        }
        // Uses the non-forced start. If a client is running without a fix yet, no geocode starts.
        startLocation(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // 根据百度地图位置获取城市
                stopLocation();
                getCityByLocation(location.getLatitude(), location.getLongitude(), listener);
            }
        });
    }

    public void getCityByLocation(double latitude, double longitude, OnGetGeoResultListener listener) {
        //创建地理编码对象
        GeoCoder geoCoder = GeoCoder.newInstance();
        //设置反地理编码位置坐标
        ReverseGeoCodeOption op = new ReverseGeoCodeOption();
        op.location(new LatLng(latitude, longitude));
        op.radius(500);
        //设置地理编码检索监听者
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                //获取反地理编码结果
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.getAddressDetail() != null) {
                    currentCity = reverseGeoCodeResult.getAddressDetail().city;
                }
                // Called even when the result or its address detail is null, so the listener must
                // handle both; its boolean return value is ignored.
                listener.onGetResult(reverseGeoCodeResult);
                // Each call creates its own GeoCoder and frees it once the reverse result arrives.
                geoCoder.destroy();
            }
        });
        //发起反地理编码
        geoCoder.reverseGeoCode(op);
    }

    public String getCurrentCity() {
        return currentCity;
    }

    //检测定位服务开启状态
    public boolean isLocationEnabled(ContentResolver cr) {
        // From KitKat on, LOCATION_MODE is read, and a missing setting counts as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(cr, Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Earlier versions store the allowed providers as a string; any non-empty list counts
            // as enabled.
            String locationProviders = Settings.Secure.getString(cr, Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
}
