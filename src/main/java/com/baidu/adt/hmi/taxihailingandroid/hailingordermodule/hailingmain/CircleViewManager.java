/*
 * Shows a wait-time view on the map just below the start station held by the view model. The view
 * is inflated once and reused. refreshLocation detaches it, projects the station to a screen
 * point, and attaches it there again. closeView only detaches it, and getTvWait exposes its text
 * view so callers can set the text.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.maas.HaiLingMainViewModelItel;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;

public class CircleViewManager {
    private TextView tvWait;
    private View showTimeAndCircleView;
    private MapView mapView;
    private final BaiduMap baiduMap;
    private final HaiLingMainViewModelItel model;

    public CircleViewManager(Activity context, HaiLingMainViewModelItel model, MapView mapView, BaiduMap baiduMap) {
        // Inflated with no parent, so it stays off screen until refreshLocation adds it to the map
        // view.
        showTimeAndCircleView = LayoutInflater.from(context).inflate(R.layout.map_show_time, null);
        tvWait = showTimeAndCircleView.findViewById(R.id.tv_wait);
        this.mapView = mapView;
        this.baiduMap = baiduMap;
        this.model = model;
    }

    public void refreshLocation() {
        // Detaching first stops the view from being added twice, because Android throws if a view
        // that has a parent is added again. It also runs before the early returns, so a missing
        // station or projection leaves the view hidden.
        if (showTimeAndCircleView.getParent() != null) {
            mapView.removeView(showTimeAndCircleView);
        }
        StationInfo stationInfo = model.getStartStationInfo().getValue();
        if (baiduMap == null||stationInfo ==null) {
            return;
        }
        if (baiduMap.getProjection() == null) {
            return;
        }
        Point point = baiduMap.getProjection().toScreenLocation(MapUtil.stationToLat(stationInfo));
        // Screen y grows downward, so a station at (540, 900) puts the view at (540, 1300).
        point.y = point.y + 400 ;
        // Absolute mode places the view by the screen point, which comes from the projection as it
        // was during this call.
        MapViewLayoutParams mapViewLayoutParams = new MapViewLayoutParams.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .point(point)
                .position(MapUtil.stationToLat(stationInfo))
                .layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode)
                .build();
        mapView.addView(showTimeAndCircleView, mapViewLayoutParams);
    }

    public void closeView() {
        // Does nothing when the view is not attached, so repeated calls are harmless.
        if (showTimeAndCircleView != null && showTimeAndCircleView.getParent() != null) {
            mapView.removeView(showTimeAndCircleView);
        }
    }

    public TextView getTvWait() {
        return tvWait;
    }
}
