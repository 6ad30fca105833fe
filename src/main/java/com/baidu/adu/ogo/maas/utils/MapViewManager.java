/*
 * Helps an activity's map view show the device location and build station markers. It registers
 * itself as a lifecycle observer of the activity and, on destroy, drops its view references and
 * frees every cached marker icon. Marker icons are made by inflating a layout holding the station
 * name and are cached by that name, so each name is rendered once and then reused. Callers convert
 * stations to marker options here and add them to the map themselves.
 */
package com.baidu.adu.ogo.maas.utils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.adu.ogo.R;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapViewManager implements LifecycleObserver {

    private MapView mapView;
    private FragmentActivity fragmentActivity;
    private BaiduMap baiduMap;
    /**
     * Icons cached by station name; a duplicate name reuses the first icon. Emptied only by
     * releaseMarker.
     */
    private Map<String, BitmapDescriptor> bitmapDescriptors = new HashMap<>();

    public MapViewManager(FragmentActivity fragmentActivity, MapView mapView) {
        // Registering in the constructor is what later makes onDestroy run automatically.
        fragmentActivity.getLifecycle().addObserver(this);

        this.mapView = mapView;
        this.fragmentActivity = fragmentActivity;
        baiduMap = mapView.getMap();
    }

    public void setMyLocation(BDLocation bdLocation) {
        MyLocationData locData = new MyLocationData.Builder()
                // 设置定位数据的精度信息，单位：米
                .accuracy(bdLocation.getRadius())
                .direction(bdLocation.getDirection())
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude())
                .build();

        // After onDestroy the map is null, so late location updates are ignored instead of
        // throwing.
        if (baiduMap != null) {
            baiduMap.setMyLocationData(locData);
        }

    }

    /**
     * Builds one entry per station in iteration order; stations without coordinates yield null
     * entries, so the list can contain nulls.
     */
    public List<OverlayOptions> stationsToMarkers(Collection<StationInfo> stationInfos) {
        List<OverlayOptions> options = new ArrayList<>();
        for (StationInfo station : stationInfos) {
            options.add(stationToMarker(station));
        }
        return options;
    }

    public MarkerOptions stationToMarker(StationInfo station) {
        // The icon is cached before the coordinate check, so even a station that gets no marker
        // leaves an icon in the cache.
        if (bitmapDescriptors.get(station.getName()) == null) {
            View inflate = LayoutInflater.from(fragmentActivity).inflate(R.layout.marker_city, null);
            TextView cityName = inflate.findViewById(R.id.cityName);
            cityName.setText(station.getName());
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(inflate);
            bitmapDescriptors.put(station.getName(), descriptor);
        }
        // Missing latitude or longitude gives null, not a marker.
        if (TextUtils.isEmpty(station.getBdLat()) || TextUtils.isEmpty(station.getBdLng())) {
            return null;
        }
        // The -3.5 dp y offset and the anchor at 2.5% across and 100% down place the icon's
        // bottom-left area slightly above the station point.
        return new MarkerOptions().position(MapUtil.getLatLng(station.getBdLat(), station.getBdLng()))
                .perspective(true)//Marker 是否开启近大远小效果
                .yOffset(ConvertUtils.dp2px(-3.5f))
                .clickable(true)
                .anchor(0.025f, 1f)
                .icon(bitmapDescriptors.get(station.getName()));
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Removes itself from the lifecycle and clears all references so the activity and map are
        // not kept alive; releaseMarker then frees the icon bitmaps.
        fragmentActivity.getLifecycle().removeObserver(this);
        mapView = null;
        fragmentActivity = null;
        baiduMap = null;
        releaseMarker();
    }

    public void releaseMarker() {
        // Each icon is cleared and recycled, and the map is then emptied so a later call builds
        // fresh icons.
        for (BitmapDescriptor bitmapDescriptor : bitmapDescriptors.values()) {
            bitmapDescriptor.clearCache();
            bitmapDescriptor.recycle();
        }
        bitmapDescriptors.clear();
    }

}
