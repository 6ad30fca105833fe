/*
 * Converts station, car, city and SDK location data into map coordinates, and builds camera
 * updates, station markers, info windows and area polygons for a BaiduMap. Coordinate text is
 * validated by the checkLatLng overloads and turned into LatLng by the getLatLng overloads. The
 * distance helpers and station filters then measure between those points with DistanceUtil. Camera
 * helpers only return MapStatusUpdate objects for the caller to apply, while the marker helpers
 * add overlays directly to the given map and attach the StationInfo under the "station_info" key.
 * The class holds no mutable state.
 */
package com.baidu.adt.hmi.taxihailingandroid.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.constant.MainConstant;
import com.baidu.adt.hmi.taxihailingandroid.constant.MapConstant;
import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.network.response.AvailableAreaResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CarLocationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OpenCityResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.widget.StrokeTextView;
import com.baidu.adu.ogo.response.CityResponse;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.ConvertUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MapUtil {

    public final static int STATION_NEAR_DISTANCE = 200;

    /**
     * 边界 ，缩放地图
     */
    public static MapStatusUpdate getMapCenter(LatLngBounds bounds) {
        // The camera is fitted to the bounds: the longer of the two side lengths, in metres, sets
        // both the zoom and a southward shift of the centre.
        MapStatus.Builder builder = new MapStatus.Builder();

        // The vertical side runs from the north-east corner due south to the south-west latitude,
        // keeping the north-east longitude; the horizontal side below runs due west along the
        // north-east latitude.
        double verDistance = DistanceUtil.getDistance(new LatLng(bounds.northeast.latitude, bounds.northeast.longitude),
                new LatLng(bounds.southwest.latitude, bounds.northeast.longitude));

        double horDistance = DistanceUtil.getDistance(new LatLng(bounds.northeast.latitude, bounds.northeast.longitude),
                new LatLng(bounds.northeast.latitude, bounds.southwest.longitude));
        double max = Math.max(Math.abs(horDistance), Math.abs(verDistance));
        // Truncates to whole metres; the zoom formula and the centre shift both use this integer,
        // not max.
        int maxHeight = Double.valueOf(max).intValue(); //米
        double zoom = 19;
        // At 5 m or less the zoom stays 19. Otherwise, for example, 600 m gives 600/6 = 100, whose
        // log in base 2.1544346809387207 is about 6, so zoom is 17. For 5 < max < 6, maxHeight is
        // 5 and the ratio is below 1, so the negative log clamps to 0 and zoom is 23.
        if (max > 5) {
            //按最大边长换算缩放级别，限制在5到23之间
            zoom = 23 - Math.min(18, Math.max(0, (Math.log(maxHeight / 6f) / Math.log(2.1544346809387207))));
        }
        double lat = (bounds.northeast.latitude + bounds.southwest.latitude) / 2;
        // The shift is maxHeight / 1111890 degrees of latitude; for example, 600 m moves the
        // target about 0.00054° south. The longitude is the plain midpoint.
        lat = lat - maxHeight / 1111890f; //中心点按最大边长向南偏移
        LatLng latLng = new LatLng(lat, (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
        // The zoom passes through its decimal string, so the float is the one nearest the printed
        // double.
        builder.target(latLng).zoom(new BigDecimal(String.valueOf(zoom)).floatValue());
        return MapStatusUpdateFactory.newMapStatus(builder.build());
    }

    /**
     * Returns null for a null station or empty coordinate text. Non-empty text must be numeric,
     * because parseDouble throws otherwise, and no range check is made here, unlike
     * getLatLng(StationInfo).
     */
    public static LatLng stationToLat(StationInfo station) {
        if (station != null && !TextUtils.isEmpty(station.getBdLat()) && !TextUtils.isEmpty(station.getBdLng())) {
            return new LatLng(Double.parseDouble(station.getBdLat()), Double.parseDouble(station.getBdLng()));
        }
        return null;
    }

    /**
     * Same rule as stationToLat, applied to a car position.
     */
    public static LatLng carPositionToLat(CarLocationInfoResponse.Data carLocation) {
        if (carLocation != null && !TextUtils.isEmpty(carLocation.getBdLat()) && !TextUtils.isEmpty(carLocation.getBdLng())) {
            return new LatLng(Double.parseDouble(carLocation.getBdLat()), Double.parseDouble(carLocation.getBdLng()));
        }
        return null;
    }

    /**
     * A linear scan keeps the station strictly nearer than MainConstant.DISTANCE_LIMIT and closest
     * so far. The result is null for a null or empty list, or when no station is inside the limit.
     * On equal distances the earlier station wins, and every station's coordinate text must parse.
     */
    public static StationInfo getNearStation(ArrayList<StationInfo> stations, LatLng userPos) {
        StationInfo nearStation = null;
        if (stations != null && stations.size() != 0) {
            double near = MainConstant.DISTANCE_LIMIT;
            for (StationInfo item: stations) {
                double distance = DistanceUtil.getDistance(new LatLng(Double.parseDouble(item.getBdLat()), Double.parseDouble(item.getBdLng())), userPos);
                if (distance < near) {
                    near = distance;
                    nearStation = item;
                }
            }
        }
        return nearStation;
    }
    /**
     * Builds one filled polygon per area and widens the caller's bounds builder with every parsed
     * vertex, so the caller can then fit the camera to all areas. Areas with null or empty bounds
     * add nothing.
     */
    public static ArrayList<OverlayOptions> buildOverlay(ArrayList<AvailableAreaResponse.AreaData> dataList, LatLngBounds.Builder map) {
        ArrayList<OverlayOptions> polygonOptions = new ArrayList<OverlayOptions>();
        for (AvailableAreaResponse.AreaData item: dataList) {
            //云：经度   (x) ,   纬度  （y）
            // 0经度  ， 1纬度
            List<LatLng> list = new ArrayList<LatLng>();
            if (item.getBounds() != null && item.getBounds().size() > 0) {
                for (ArrayList<String> pointItem: item.getBounds()) {
                    // Pairs with fewer than two values are skipped rather than failing the area.
                    if (pointItem.size() < 2) {
                        continue;
                    }
                    // A value that fails to parse is printed and only that vertex is dropped; the
                    // rest of the area still builds.
                    try {
                        LatLng latLng = new LatLng(Double.parseDouble(pointItem.get(1)), Double.parseDouble(pointItem.get(0)));
                        list.add(latLng);
                        // Each parsed vertex widens the bounds even if its area later has too few
                        // vertices for a polygon.
                        map.include(latLng);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // A polygon needs at least three vertices, so areas with zero to two parsed points
            // give no overlay.
            if (list.size() > 2) {
                OverlayOptions items = new PolygonOptions().points(list).fillColor(0xaa4da7ff).stroke(new Stroke(5, 0xaa4da8ff));
                polygonOptions.add(items);
            }
        }
        return polygonOptions;
    }

    /**
     * True only when the distance lies within 0 to 2 metres inclusive.
     */
    public static boolean rawCompareLatLon(LatLng src, LatLng dst) {
        double distance = DistanceUtil.getDistance(src, dst);
        if (distance > 2) {
            return false;
        }

        if (distance < 0) {
            return false;
        }
        return true;
    }

    /**
     * Rejects empty text, unparsable numbers, a latitude outside [-90, 90], a longitude outside
     * [-180, 180], and a zero in either coordinate. For example, ("0", "116.3") is invalid here,
     * but (0.0, 116.3) passes the double overload, which rejects only when both values are zero.
     */
    public static boolean checkLatLng(String lat, String lng) {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return false;
        }
        try {
            double dlat = Double.parseDouble(lat);
            double dlng = Double.parseDouble(lng);
            if (dlat > 90 || dlat < -90 || dlng > 180 || dlng < -180 || dlat == 0 || dlng == 0) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Delegates to the double overload, so only the exact (0, 0) point counts as empty; point must
     * be non-null.
     */
    public static boolean checkLatLng(LatLng point) {
        return checkLatLng(point.latitude, point.longitude);
    }

    /**
     * Parses again after validation and returns null for anything checkLatLng(String, String)
     * rejects.
     */
    public static LatLng getLatLng(String lat, String lng) {
        if (!checkLatLng(lat, lng)) {
            return null;
        }
        double dlat = Double.parseDouble(lat);
        double dlng = Double.parseDouble(lng);
        return new LatLng(dlat, dlng);
    }

    /**
     * The MyLocationData and BDLocation overloads use the double check, so a fix with a single
     * zero coordinate still yields a point.
     */
    public static LatLng getLatLng(MyLocationData myLocation) {
        if (myLocation != null && checkLatLng(myLocation.latitude, myLocation.longitude)) {
            return new LatLng(myLocation.latitude, myLocation.longitude);
        }
        return null;
    }

    public static LatLng getLatLng(BDLocation myLocation) {
        if (myLocation != null && checkLatLng(myLocation.getLatitude(), myLocation.getLongitude())) {
            return new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        }
        return null;
    }

    public static LatLng getLatLng(double lat, double lng) {
        return new LatLng(lat, lng);
    }

    /**
     * Station must be non-null; invalid or zero coordinate text gives null.
     */
    public static LatLng getLatLng(StationInfo station) {
        return getLatLng(station.getBdLat(), station.getBdLng());
    }

    /**
     * 判断经纬度是否有效
     */
    private static LatLng getLatLng(CarLocationInfoResponse.Data carData) {
        // Validates first, then delegates to the string getLatLng, which validates again by the
        // same rule.
        if (carData != null && checkLatLng(carData.getBdLat(), carData.getBdLng())) {
            return getLatLng(carData.getBdLat(), carData.getBdLng());
        }
        return null;
    }
    /**
     * Returns the heading minus 90, so "90" gives 0 and "0" gives -90. Empty, non-numeric or
     * out-of-range text also gives 0.
     */
    public static float getRotateFromAngle(String angle) {
        if (TextUtils.isEmpty(angle) || !checkAngle(angle)) {
            return 0f;
        }
        //角度减去90度作为旋转值
        return Float.parseFloat(angle) - 90;
    }

    /**
     * Returns the parsed heading, or 0 when the text fails the same checks as getRotateFromAngle.
     */
    public static float getAngle(String angle) {
        if (TextUtils.isEmpty(angle) || !checkAngle(angle)) {
            return 0f;
        }
        return Float.parseFloat(angle);
    }

    /**
     * Both bounds are inclusive. Null or malformed text makes parseFloat throw, which is caught
     * and reported as invalid.
     */
    private static boolean checkAngle(String angle) {
        try {
            float fAngle = Float.parseFloat(angle);
            if (fAngle > 180 || fAngle < -180) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;

    }

    /**
     * The new InfoWindow is written to windowArray[windowIndex], so the caller must size the array
     * for every index it passes. The marker carries the StationInfo under "station_info" so it can
     * be read back from the overlay's extra info.
     */
    public static Overlay addStation(Activity activity, BaiduMap baiduMap, StationInfo stationInfo, BitmapDescriptor icon, InfoWindow[] windowArray, int windowIndex) {

        View customView = LayoutInflater.from(activity).inflate(R.layout.layout_station_single_name, null);

        StrokeTextView textView = customView.findViewById(R.id.tv_station_name);
        // When show is false, a single space replaces the name, so the window is still built but
        // shows no label.
        if (stationInfo.show) {
            textView.setText(stationInfo.getName());
        } else {
            textView.setText(" ");
        }
        InfoWindow infoWindow = new InfoWindow(customView, MapUtil.stationToLat(stationInfo), ConvertUtils.dp2px(15));
        LatLng latLng = new LatLng(Double.parseDouble(stationInfo.getBdLat()), Double.parseDouble(stationInfo.getBdLng()));
        windowArray[windowIndex] = infoWindow;
        Bundle bundle = new Bundle();
        bundle.putParcelable("station_info", stationInfo);

        Overlay marker = baiduMap.addOverlay(new MarkerOptions().yOffset(ConvertUtils.dp2px(13)).extraInfo(bundle).position(latLng).
                infoWindow(infoWindow).icon(icon));
        return marker;

    }

    /**
     * 弹出提示条
     */
    public static InfoWindow addStationForInfoWindow(Activity activity, BaiduMap baiduMap, StationInfo stationInfo, BitmapDescriptor icon, int dragDistance) {

        // Unlike addStation, the name is always shown, passed through TextUtil.addNewLine, and
        // show is only logged. The marker draws with perspective, and its vertical offset comes
        // from dragDistance.
        View customView = LayoutInflater.from(activity).inflate(R.layout.layout_station_single_name, null);

        TextView textView = customView.findViewById(R.id.tv_station_name);
        HLog.d("addStationForInfoWindow ," + stationInfo.getName() + " show ->" + stationInfo.show);
        textView.setText(TextUtil.addNewLine(stationInfo.getName()));
        InfoWindow infoWindow = new InfoWindow(customView, MapUtil.stationToLat(stationInfo), ConvertUtils.dp2px(22));
        LatLng latLng = new LatLng(Double.parseDouble(stationInfo.getBdLat()), Double.parseDouble(stationInfo.getBdLng()));

        Bundle bundle = new Bundle();
        bundle.putParcelable("station_info", stationInfo);


        MarkerOptions statinMarkOptions = new MarkerOptions()
                .yOffset(dragDistance)
                .extraInfo(bundle)
                .position(latLng)
                .perspective(true)
                .icon(icon)
                .infoWindow(infoWindow);
        baiduMap.addOverlay(statinMarkOptions);
        return infoWindow;

    }

    /**
     * Defaults the marker offset to 13 dp, the same offset addStation uses.
     */
    public static InfoWindow addStationForInfoWindow(Activity activity, BaiduMap baiduMap, StationInfo stationInfo, BitmapDescriptor icon) {
        return addStationForInfoWindow(activity, baiduMap, stationInfo, icon, ConvertUtils.dp2px(13));
    }


    /**
     * Zoom 19 is set only when showZoom is true; otherwise the builder gets just the target. Both
     * strings must parse.
     */
    public static MapStatusUpdate getMapStatusUpdate(String lat, String lng, boolean showZoom) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder = builder.target(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
        if (showZoom) {
            builder = builder.zoom(19f);
        }
        return MapStatusUpdateFactory.newMapStatus(builder.build());
    }
    /**
     * Same as getMapStatusUpdate, but the zoom comes from MapConstant.cityZoomLevel.
     */
    public static MapStatusUpdate getMapStatusUpdateCity(String lat, String lng, boolean showZoom) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder = builder.target(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
        if (showZoom) {
            builder = builder.zoom(MapConstant.cityZoomLevel);
        }
        return MapStatusUpdateFactory.newMapStatus(builder.build());
    }

    public static MapStatusUpdate zoomTo(String lat, String lng, float scale) {

        MapStatus.Builder builder = new MapStatus.Builder();
        builder = builder.target(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))).zoom(scale);
        return MapStatusUpdateFactory.newMapStatus(builder.build());
    }

    /**
     * A null b counts as equal, and a must be non-null. Identical coordinates short-circuit to
     * true; otherwise the points count as equal when under 5 m apart, and each mismatch logs its
     * distance.
     */
    public static boolean posEquals(LatLng a,LatLng b){
        if(b==null)return true;
        if(a.latitude==b.latitude&&a.longitude==b.longitude)return true;
        double diff =DistanceUtil.getDistance(a,b);
        HLog.d("*************两个坐标不相等，距离相差"+diff+"米");
        return diff<5;

    }

    public static String getKm(double distance) {
        return getKmFromDis(distance);
    }
    /**
     * 由米转千米
     */
    public static String getKmFromDis(double distance) {
        // Distances below 10 m are raised to 10, then metres are formatted as kilometres with one
        // decimal. For example, 5 becomes 0.01 and prints "0.0", and 1234 prints "1.2".
        distance = distance < 10?10:distance;
        return new DecimalFormat("0.0").format(new BigDecimal(distance/1000));
    }
    /**
     * 获取距离
     *
     * @param station 站点
     * @param locateBundle  定位结果
     * @return 距离
     */
    public static double getDistance(StationInfo station, BDLocation locateBundle) {
        double distance;
        LatLng latLng = getLatLng(locateBundle);
        LatLng latLng1 = getLatLng(station);

        // Without a valid location or station point the result is 1000 m beyond DISTANCE_LIMIT, so limit checks fail.
        if (latLng == null || latLng1 == null) {
            distance = MainConstant.DISTANCE_LIMIT + 1000;
        } else {
            distance = DistanceUtil.getDistance(latLng, latLng1);
        }
        return distance;
    }


    /**
     * 获取距离
     *
     * @param station 站点
     * @return 距离
     */
    public static double getDistance(StationInfo station, double lat, double lng) {
        // Unlike the BDLocation overload above, this and the following overloads substitute no
        // distance, so both points must be valid for a meaningful result.
        double distance = DistanceUtil.getDistance(MapUtil.getLatLng(lat, lng),
                MapUtil.getLatLng(station));
        return distance;
    }
    public static double getDistance(StationInfo station, MyLocationData myLocationData) {
        double distance = DistanceUtil.getDistance(MapUtil.getLatLng(myLocationData),
                MapUtil.getLatLng(station));
        return distance;
    }

    /**
     * Uses the private car-data getLatLng, which returns null unless the car's coordinate text
     * passes checkLatLng.
     */
    public static double getDistance(CarLocationInfoResponse.Data station, BDLocation locateBundle) {
        double distance = DistanceUtil.getDistance(MapUtil.getLatLng(locateBundle),
                MapUtil.getLatLng(station));
        return distance;
    }


    public static double getDistance(CarLocationInfoResponse.Data station, double lat, double lng) {
        double distance = DistanceUtil.getDistance(MapUtil.getLatLng(lat, lng),
                MapUtil.getLatLng(station));
        return distance;
    }

    public static double getDistance(CarLocationInfoResponse.Data station, MyLocationData myLocationData) {
        double distance = DistanceUtil.getDistance(MapUtil.getLatLng(myLocationData),
                MapUtil.getLatLng(station));
        return distance;
    }

    /***
     * 我的位置和站点是否相距足够近
     * @param station 站点
     * @param myLocation 我的位置
     */
    public static boolean checkStartStationDis(StationInfo station, MyLocationData myLocation) {
        // Near enough means 0 ≤ distance ≤ DISTANCE_LIMIT. A null location or station returns
        // false before any distance is computed.
        if (myLocation == null) {
            return false;
        }
        if (station == null) {
            return false;
        }
        double distance = getDistance(station, myLocation);
        return distance >= 0 && distance <= MainConstant.DISTANCE_LIMIT;
    }

    public static boolean checkStartStationDis(StationInfo station, BDLocation locateBundle) {

        if (locateBundle == null) {
            return false;
        }
        if (station == null) {
            return false;
        }
        // Invalid points come back from getDistance as DISTANCE_LIMIT + 1000, so they fail this
        // check.
        return getDistance(station, locateBundle) <= MainConstant.DISTANCE_LIMIT;
    }



    /**
     * Fixed country-wide centre shown at MapConstant.countryZoomLevel.
     */
    public static MapStatusUpdate zoomToCountry() {

        MapStatus.Builder builder = new MapStatus.Builder();
        builder = builder.target(new LatLng(35.690004, 104.582856)).zoom(MapConstant.countryZoomLevel);
        return MapStatusUpdateFactory.newMapStatus(builder.build());
    }

    public static MapStatusUpdate zoomToCity(LatLng latLng) {

        MapStatus.Builder builder = new MapStatus.Builder();
        builder = builder.target(latLng).zoom(MapConstant.cityZoomLevel);
        return MapStatusUpdateFactory.newMapStatus(builder.build());
    }

    /**
     * Returns an empty list when cities is null or MapConstant.isMapZoomOpen is false. Each city
     * with at least two centre values becomes a StationInfo flagged isCity, using the city name as
     * both name and id.
     */
    public static Collection<StationInfo> converterCityToStation(ArrayList<OpenCityResponse.Data> cities) {
        if(cities != null && MapConstant.isMapZoomOpen) {
            Collection<StationInfo> stations = new ArrayList<StationInfo>();
            for (OpenCityResponse.Data item : cities) {
                if (item.getCityCenterPoint() != null && item.getCityCenterPoint().size() > 1) {
                    StationInfo station = new StationInfo();

                    station.setName(item.getName());
                    //cityCenterPoint   为  经度，维度
                    station.setBdLat("" + item.getCityCenterPoint().get(1));
                    station.setBdLng("" + item.getCityCenterPoint().get(0));

                    station.setId(item.getName());
                    station.setIsCity(true);
                    stations.add(station);
                }
            }
            return stations;
        }
        return new ArrayList<>();
    }

    /**
     * The point must have exactly two values, and at least one of the robotaxi, robobus or minibus
     * open flags must equal 1. getCityConf() and each flag object the || chain reaches must be
     * non-null.
     */
    public static Collection<StationInfo> converterCityToStation(List<CityResponse.Data> cities) {
        Collection<StationInfo> stations = new ArrayList<StationInfo>();
        if(cities == null || !MapConstant.isMapZoomOpen) {
            return stations;
        }
        for (CityResponse.Data item : cities) {
            if (item.getCityPoint() != null && item.getCityPoint().length == 2
                    && (item.getCityConf().getRobotaxiOn().getOpen() == 1 || item.getCityConf().getRobobusOn().getOpen() == 1 || item.getCityConf().getMinibusOn().getOpen() == 1)) {
                StationInfo station = new StationInfo();
                station.setName(item.getCityName());
                station.setBdLat("" + item.getCityPoint()[1]);
                station.setBdLng("" + item.getCityPoint()[0]);

                station.setId(item.getCityName());
                station.setIsCity(true);
                stations.add(station);
            }
        }
        return stations;
    }

    /**
     * 获取搜索建议
     */
    public static void searchLocation(String keyword,String cityName,MutableLiveData<List<SuggestionResult.SuggestionInfo>> results) {

        // Creates a new search for each call. The listener is set before requestSuggestion so no
        // result is missed. It posts all suggestions with postValue, which may be called off the
        // main thread, then destroys the search, so each instance serves exactly one request.
        SuggestionSearch mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                results.postValue(suggestionResult.getAllSuggestions());
                mSuggestionSearch.destroy();
            }
        });
        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                .city(cityName).keyword(keyword));
    }

    /**
     * 只保留与arrivedList中任一站点距离不超过length的站点
     */
    public static void checkDis(ArrayList<StationInfo> stationList, ArrayList<StationInfo> arrivedList, int length) {
        // The order of stationList is kept, and break stops at the first match so no station is
        // added twice. An empty arrivedList empties stationList. Filtering is done in place with
        // clear and addAll, so the caller's list reference stays current.
        ArrayList<StationInfo> newStationList = new ArrayList<>();
        for (StationInfo stationInfo : stationList) {
            LatLng latLng = getLatLng(stationInfo);
            for (StationInfo seatInfo : arrivedList) {
                double distance = DistanceUtil.getDistance(latLng, getLatLng(seatInfo));
                if (distance >= 0 && distance <= length) {
                    newStationList.add(stationInfo);
                    break;
                }
            }
        }
        stationList.clear();
        stationList.addAll(newStationList);
    }

    public static boolean checkLatLng(double lat, double lng) {
        // Only the exact (0, 0) point counts as empty here; a single zero coordinate passes.
        if (lat > 90 || lat < -90 || lng > 180 || lng < -180 || (lat == 0 && lng == 0)) {
            return false;
        }
        return true;
    }
}
