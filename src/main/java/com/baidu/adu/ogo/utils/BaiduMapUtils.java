/*
 * Wraps Baidu Map SDK calls used by the app: reverse geocoding a point into POIs, keyword POI
 * search within a city, moving and padding the map camera, and small conversions of distances and
 * heading angles. The lookups are asynchronous, so their results go to a caller-supplied Consumer
 * from the SDK listener instead of being returned. The keyword search reads the current city and
 * coordinates that were saved earlier in SPUtils under the Config keys, so those values must be
 * stored before it can fill in distances. Margins and paddings are taken in dp and converted to
 * pixels here before they reach the map.
 */
package com.baidu.adu.ogo.utils;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 百度地图工具类
 *
 */
public class BaiduMapUtils {

    /**
     * Asks for the full reverse-geocode POI list and forwards only its first entry; when
     * MaasUtils.isNoNullForList rejects the list, the consumer is never called, so callers must
     * not wait on it.
     */
    public static void changeLatLngToPoiSingle(GeoCoder geoCoder, final LatLng latLng, Consumer<PoiInfo> consumer) {
        changeLatLngToPoiList(geoCoder, latLng, poiInfos -> {
            if (MaasUtils.isNoNullForList(poiInfos)) {
                consumer.accept(poiInfos.get(0));
            }
        });
    }

    /**
     * 经纬度反编码
     *
     * @param geoCoder
     * @param latLng   latLng
     */
    public static void changeLatLngToPoiList(GeoCoder geoCoder, final LatLng latLng, Consumer<List<PoiInfo>> consumer) {
        // The listener is attached to the GeoCoder the caller passes in, so the result reaches
        // this consumer only while no later call has set a different listener on the same
        // GeoCoder.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                MaasLogger.d("经纬度反编：LatLng: %s, name: %s", latLng.toString(), result.getSematicDescription());
                // The POI list is passed on exactly as the SDK returns it, with no null or empty
                // check; the single-POI wrapper above is what filters it.
                final List<PoiInfo> poiList = result.getPoiList();
                consumer.accept(poiList);
            }
        });
        // The request goes out only after the listener is in place, so a fast result cannot arrive
        // unhandled; this method returns before the result does.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * Only reports whether both coarse and fine location permissions are already granted; it
     * prompts for nothing, and one missing grant gives false.
     */
    public static boolean requestPermission() {
        return PermissionUtils.isGranted("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
    }

    public static void zoomToSpan(LatLng latLng, int left, int top, int right, int bottom, BaiduMap baiduMap) {
        if (latLng == null) {
            return; // 如果未设置坐标，则不进行缩放
        }
        // Wraps the point in a one-element list so a single location uses the same
        // bounds-and-padding animation as a group.
        List<LatLng> list = Arrays.asList(latLng);
        zoomToSpan(list, left, top, right, bottom, baiduMap);
    }

    /**
     * Builds bounds around every point and animates the camera so they all fit inside the given
     * margins; each margin is in dp, e.g. 16 becomes 48 px on a 3.0-density screen.
     */
    public static void zoomToSpan(List<LatLng> search, int left, int top, int right, int bottom, BaiduMap baiduMap) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int padLeft = ConvertUtils.dp2px(left);
        int padTop = ConvertUtils.dp2px(top);
        int padRight = ConvertUtils.dp2px(right);
        int padBottom = ConvertUtils.dp2px(bottom);
        for (LatLng latLng : search) {
            builder.include(latLng);
        }
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build(),
                padLeft, padTop, padRight, padBottom);
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * Reserves screen edges, given in dp and converted to px, that the map keeps clear of its
     * controls; the camera itself is not moved.
     */
    public static void setPadding(int left, int top, int right, int bottom, BaiduMap baiduMap) {
        baiduMap.setViewPadding(ConvertUtils.dp2px(left), ConvertUtils.dp2px(top),
                ConvertUtils.dp2px(right), ConvertUtils.dp2px(bottom));
    }

    public static void showWholeCountry(BaiduMap baiduMap) {
        // Delegates with a fixed default centre, so the overload below does all of the animation
        // work.
        showWholeCountry(baiduMap, 39.88, 116.4); // 默认以北京为中心点
    }

    // 以传入的中心点展示全国地图
    public static void showWholeCountry(BaiduMap baiduMap, double lat, double lng) {
        LatLng center = new LatLng(lat, lng);
        // Centres on the given point at the fixed zoom 5.4, unlike zoomToSpan, which lets the SDK
        // derive the zoom from bounds.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(center).zoom(5.4f).build()));
    }

    /**
     * 转换s搜索距离
     *
     * @param distance distance
     */
    public static String convertDistanceSearch(int distance) {
        // Below 1000 the metres are shown as a plain integer with the metre suffix, e.g. 850 gives
        // "850米".
        if (distance < 1000) {
            return distance + "米";
        } else {
            BigDecimal bigDecimal = BigDecimal.valueOf(distance); // 创建第一个对象并为其赋值
            BigDecimal bigDecimal1 = new BigDecimal(1000); // 创建第二个对象并为其赋值
            // Dividing by 1000 always ends in a finite decimal, so divide without a scale cannot
            // throw; 1500 becomes 1.5.
            double value = bigDecimal.divide(bigDecimal1).doubleValue();
            DecimalFormat decimalFormat = new DecimalFormat("#.00"); // 构造方法的字符格式这里如果小数不足2位会以0补足
            // With the two forced decimals, 1500 gives "1.50KM" and 2750 gives "2.75KM".
            return decimalFormat.format(value) + "KM";
        }
    }

    /**
     * Turns a heading string into a marker rotation by subtracting 90; empty, unparsable or
     * out-of-range input gives 0, e.g. "90" gives 0, "180" gives 90 and "200" gives 0.
     */
    public static float getRotateFromAngle(String angle) {
        return (TextUtils.isEmpty(angle) || !checkAngle(angle))
                ? 0f
                : Float.parseFloat(angle) - 90;
    }

    /**
     * Same validation as the rotation method, but the angle comes back unshifted.
     */
    public static float getAngle(String angle) {
        return (TextUtils.isEmpty(angle) || !checkAngle(angle)) ? 0f : Float.parseFloat(angle);
    }

    private static boolean checkAngle(String angle) {
        float input;
        try {
            input = Float.parseFloat(angle);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Accepts the closed range -180 to 180; parse failures are logged and turned into false
        // instead of being thrown to the caller.
        return !(input > 180 || input < -180);
    }

    /**
     * Searches POIs by keyword in the stored city, stamps each hit with its straight-line distance
     * in metres from the stored position, then hands the whole result to the consumer.
     */
    public static void getPoiResult(String keyword, Consumer<PoiResult> consumer) {

        // City and position are read once, when the search starts, so the distances use the
        // position as it was stored at call time.
        String cityName = SPUtils.getInstance().getString(Config.CITY_NAME);
        String latitude = SPUtils.getInstance().getString(Config.NOW_LAT);
        String longitude = SPUtils.getInstance().getString(Config.NOW_LNG);
        PoiSearch poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                List<PoiInfo> allPoi = poiResult.getAllPoi();
                if (MaasUtils.isNoNullForList(allPoi)) {
                    for (int i = 0; i < allPoi.size(); i++) {
                        PoiInfo poiInfo = allPoi.get(i);
                        // A distance is set only when the POI has a location and both stored
                        // coordinates are non-empty; otherwise the POI keeps whatever distance the
                        // SDK gave it.
                        if (Objects.nonNull(poiInfo.getLocation()) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                            LatLng endLocation = new LatLng(poiInfo.getLocation().latitude, poiInfo.getLocation().longitude);
                            double distance = DistanceUtil.getDistance(new LatLng(Double.parseDouble(latitude),
                                    Double.parseDouble(longitude)), endLocation);
                            // The cast truncates toward zero, so 1234.9 m is stored as 1234.
                            int disNum = (int) distance;
                            poiInfo.setDistance(disNum);
                        }
                    }
                }
                consumer.accept(poiResult);
                // A new PoiSearch is made per call and destroyed after the consumer returns, so
                // each instance serves one query.
                poiSearch.destroy();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        // An empty keyword is answered at once with null and no search is sent, so the listener
        // never fires; consumers must handle a null result.
        if (TextUtils.isEmpty(keyword)) {
            consumer.accept(null);
            poiSearch.destroy();
            return;
        }
        // City:表示搜索城市, keyword:表示搜索关键字
        poiSearch.searchInCity(new PoiCitySearchOption()
                .city(TextUtils.isEmpty(cityName) ? "北京市" : cityName)
                .keyword(keyword)
                .cityLimit(false)
                .pageNum(0)
                .pageCapacity(100));
    }


    /**
     * Starts from "enabled" and reports off only when the system setting says so.
     */
    public static boolean isLocationEnabled(ContentResolver cr) {
        boolean locationMode = true;
        // From KitKat on, the LOCATION_MODE setting is compared with LOCATION_MODE_OFF, and a
        // missing setting counts as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(cr,
                        Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException ex) {
                ex.printStackTrace();
                return false;
            }
        } else {
            // Before KitKat, any non-empty list of allowed providers counts as enabled.
            String providers = Settings.Secure.getString(cr,
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (TextUtils.isEmpty(providers)) {
                return false;
            } else {
                return true;
            }
        }
        return locationMode;
    }

    /**
     * Float form of the rotation: magnitudes over 180 give 0, otherwise 90 is subtracted, so -90
     * gives -180.
     */
    public static float getRotateFromAngle(float angle) {
        return (Math.abs(angle) > 180) ? 0f : angle - 90;
    }


    /**
     * Receives the one POI found by changeLatLngToPoiSingle.
     */
    public interface IChangeLatLngToPoiListener extends Consumer<PoiInfo> {
        void changeCallback(PoiInfo poiInfo);

        @Override
        default void accept(PoiInfo poiInfo) {
            changeCallback(poiInfo);
        }
    }
}
