/*
 * Shows the operating area of one city on a Baidu map. The city arrives as an intent extra;
 * onCreate builds the map, then asks ServiceCenterViewModel for the area polygons, and renderArea
 * draws the LiveData result. The mapReady flag links the map-loaded callback and the LiveData
 * observer, so drawing waits for both the loaded map and the data, whichever comes last.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.servicecenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProviders;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.constant.MapConstant;
import com.baidu.adt.hmi.taxihailingandroid.network.response.AvailableAreaResponse;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;

public class OpenAreaActivity extends BaseActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private String city;
    private ServiceCenterViewModel viewModel;

    /**
     * Set only by the map-loaded callback; until then any area data stays in the LiveData and is
     * not drawn.
     */
    private boolean mapReady;

    /**
     * The city goes under the "city" extra and may be null; onCreate passes it unchanged to the
     * area request.
     */
    public static void startNewActivity(Context context, String city) {
        Intent intent = new Intent(context, OpenAreaActivity.class);
        intent.putExtra("city", city);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("当前城市运营区域");
        Intent intent = getIntent();
        city = intent.getStringExtra("city");
        viewModel = ViewModelProviders.of(this, new ServiceCenterViewModelFactory()).get(ServiceCenterViewModel.class);
        // Area data can arrive before the map has loaded. It is drawn here only once the map is
        // ready; otherwise the map-loaded callback draws it. A failed request (null) draws nothing.
        viewModel.getAreaInfo().observe(this, areaData -> {
            if (mapReady && areaData != null) {
                renderArea(areaData);
            }
        });
        loadData();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_open_area;
    }

    /**
     * Builds the map first, so its load callback is registered before the area request starts.
     */
    private void loadData() {
        initBaiduMap();
        viewModel.reqOpArea(city);
    }

    /**
     * Creates the MapView in code with the compass and zoom buttons off and adds it to the fl_map
     * container; the custom style is applied only when Util returns a non-empty path, otherwise
     * the default style stays.
     */
    private void initBaiduMap() {
        BaiduMapOptions options = new BaiduMapOptions();
        MapStatus.Builder builder = new MapStatus.Builder();
        options.mapStatus(builder.build()).compassEnabled(false).zoomControlsEnabled(false);
        mMapView = new MapView(this, options);
        FrameLayout mapContainer = findViewById(R.id.fl_map);
        mapContainer.addView(mMapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.showScaleControl(false);
        String mapStylePath = Util.getCustomStyleFilePath(
                this, MapConstant.mapStyleName);
        if (!TextUtils.isEmpty(mapStylePath)) {
            mMapView.setMapCustomStylePath(mapStylePath);
            mMapView.setMapCustomStyleEnable(true);
        }

        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setEnlargeCenterWithDoubleClickEnable(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        // Covers the case where data arrived first: the observer skipped drawing because mapReady
        // was false, so the cached LiveData value is drawn here.
        mBaiduMap.setOnMapLoadedCallback(() -> {
            mapReady = true;
            if (viewModel.getAreaInfo().getValue() != null) {
                renderArea(viewModel.getAreaInfo().getValue());
            }
        });
    }

    /**
     * MapUtil.buildOverlay fills the bounds builder with the area points while it builds the
     * overlays, so the camera can then be fitted to every drawn area.
     */
    private void renderArea(ArrayList<AvailableAreaResponse.AreaData> areaData) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        ArrayList<OverlayOptions> options = MapUtil.buildOverlay(areaData, builder);
        mBaiduMap.addOverlays(options);
        MapStatus status = mBaiduMap.getMapStatus();
        if (status != null) {
            // The fit size is the map window minus 100 pixels in each dimension, which leaves a
            // margin; a 1080 by 1600 window fits the bounds into 980 by 1500.
            int winxWidth = status.winRound.right - mBaiduMap.getMapStatus().winRound.left - 100;
            int winHeight = status.winRound.bottom - mBaiduMap.getMapStatus().winRound.top - 100;
            MapStatusUpdate status1 = MapStatusUpdateFactory.newLatLngBounds(builder.build(), winxWidth, winHeight);
            mBaiduMap.animateMapStatus(status1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView must be told the activity is being destroyed so it can release its map
        // resources.
        mMapView.onDestroy();
    }

    @Override
    public String getPageName() {
        return "operating_area";
    }
}
