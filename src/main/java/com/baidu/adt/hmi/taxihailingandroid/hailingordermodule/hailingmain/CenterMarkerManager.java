/*
 * Pins an inflated station-info view at the map's screen centre as an absolute-positioned child of
 * the MapView, and maps that fixed pixel back to a map coordinate. The constructor inflates the
 * view and wires its click handler, so the view exists before any other method runs.
 * showCenterMarker computes and caches the centre pixel; until it succeeds once, getCenterLl
 * returns null. Later shows reuse the cached pixel without reprojecting. setStationInfo and
 * hideStationInfo toggle the label, and removeCenterMarker detaches the view.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.CheckMainStatus;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.choosestation.ChooseStationActivity;
import com.baidu.location.BDLocation;
import com.baidu.maas.HaiLingMainActivityItel;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class CenterMarkerManager {

    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private View centerMarkerView;
    private View llStationInfo;
    private TextView tvStationName;

    /**
     * Cached screen pixel of the map target. It is null until showCenterMarker accepts a
     * projection, and getCenterLl returns null while it is null.
     */
    private Point screenCenterPoint;

    private HaiLingMainActivityItel activity;

    public CenterMarkerManager(HaiLingMainActivityItel activity,BaiduMap mBaiduMap , MapView mMapView){
        this.mBaiduMap = mBaiduMap;
        this.mMapView = mMapView;
        this.activity = activity;
        init();
    }

    private void init() {
        // Inflated with no parent, so the view has no layout params until addView in
        // showCenterMarker supplies MapViewLayoutParams.
        centerMarkerView = LayoutInflater.from(activity.getActivity()).inflate(R.layout.map_show_choose_station_info, null);
        llStationInfo = centerMarkerView.findViewById(R.id.ll_station_info);
        tvStationName = (TextView) centerMarkerView.findViewById(R.id.tv_station_name);
        // Open the station picker in a mode that depends on the city check and area state
        llStationInfo.setOnClickListener(view -> {
            activity.getCheckMainStatusManager().opTest();
            // The last argument is 1 when the city check failed, 2 when the in-city flag is
            // explicitly false, and 0 otherwise. A null in-city value falls through to 0.
            if (CheckMainStatus.CheckStatus.CHECK_FAIL.equals(activity.getCheckMainStatusManager().getCheckMainStatus().getStatus(CheckMainStatus.CheckType.CITY_CHECK))) {
                ChooseStationActivity.getStartStation(activity.getActivity(), (BDLocation) activity.getMaasViewModel().getLocationData().getValue(), (String) activity.getMaasViewModel().getCityName().getValue(), (ArrayList) activity.getMaasViewModel().getOpenCityList().getValue(),1);
            } else if (activity.getMaasViewModel().getIsInCityArea().getValue() != null && !(Boolean) activity.getMaasViewModel().getIsInCityArea().getValue()){
                ChooseStationActivity.getStartStation(activity.getActivity(), (BDLocation) activity.getMaasViewModel().getLocationData().getValue(), (String) activity.getMaasViewModel().getCityName().getValue(), (ArrayList) activity.getMaasViewModel().getOpenCityList().getValue(),2);
            }else {
                String cityName = (String) activity.getMaasViewModel().getCityName().getValue();
                ChooseStationActivity.getStartStation(activity.getActivity(), (BDLocation) activity.getMaasViewModel().getLocationData().getValue(), cityName, (ArrayList) activity.getMaasViewModel().getOpenCityList().getValue(),0);
            }
        });
    }

    public boolean showCenterMarker() {
        // Returns false while the map has no status or projection yet, leaving the caller free to
        // retry later.
        if (mBaiduMap.getMapStatus() == null || mBaiduMap.getProjection() == null) {
            return false;
        }

        if(screenCenterPoint == null) {
            LatLng screenCenterLl = mBaiduMap.getMapStatus().target;
            screenCenterPoint = mBaiduMap.getProjection().toScreenLocation(screenCenterLl);
            // Rejects a negative pixel or an x more than 3 px from half the MapView width. For a
            // width of 1080, x must lie within 537 to 543. y is only checked for being
            // non-negative.
            if (screenCenterPoint.x < 0
                    || screenCenterPoint.y < 0
                    || (screenCenterPoint.x > mMapView.getWidth() / 2 + 3 || screenCenterPoint.x < mMapView.getWidth() / 2 - 3)
            ) {
                // Cleared so the next call projects again instead of reusing a rejected point.
                screenCenterPoint = null;
                return false;
            }
        }

        MapViewLayoutParams params = new MapViewLayoutParams
                .Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .point(screenCenterPoint).layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode)
                .build();
        // ViewGroup.addView throws IllegalStateException for a child that already has a parent, so
        // a repeated show first detaches the view.
        if(centerMarkerView.getParent() != null) {
            mMapView.removeView(centerMarkerView);
        }
        mMapView.addView(centerMarkerView, params);

        return true;
    }

    public LatLng getCenterLl() {
        if(screenCenterPoint == null) {
            return null;
        }
        // The pixel stays fixed while the map pans, so this yields whatever coordinate currently
        // lies under the marker.
        return mBaiduMap.getProjection().fromScreenLocation(screenCenterPoint);
    }

    public View getCenterMarkerView() {
        return centerMarkerView;
    }

    public void removeCenterMarker() {
        if(centerMarkerView != null && centerMarkerView.getParent() != null) {
            mMapView.removeView(centerMarkerView);
        }
    }

    public void hideStationInfo() {
        if (llStationInfo != null) {
            // INVISIBLE keeps the layout space, so the marker's size and anchor don't shift when
            // the label is hidden.
            llStationInfo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the label and sets its text. Nothing happens if init has not inflated the view.
     */
    public void setStationInfo(String allStation){
        if (llStationInfo != null) {
            llStationInfo.setVisibility(View.VISIBLE);
            tvStationName.setText(allStation);
        }
    }
}
