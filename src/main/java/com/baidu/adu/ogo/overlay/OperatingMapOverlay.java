/*
 * Draws operating-area geofences on a Baidu map and frames the camera around them.
 * setOperationAreaBean stores the bean and then calls addToMapForArea. That call adds a
 * translucent polygon and a textured outline polyline for each geofence, but only when no area
 * overlays are held yet. zoomToSpan then fits the view to the polygons' points after 500 ms. The
 * constructor registers the instance as the map's status listener, though that listener only logs
 * the final zoom. mOperationAreaOverlayList is the shared state: addToMapForArea fills it,
 * removeToMapForArea empties it, and zoomToSpan reads it.
 */
package com.baidu.adu.ogo.overlay;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;

import androidx.databinding.DataBindingUtil;

import com.baidu.adu.ogo.bean.OperationAreaBean;
import com.baidu.adu.ogo.utils.MaasLogger;
import com.baidu.adu.ogo.utils.MaasUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import uni.dcloud.io.uniplugin_component.R;
import uni.dcloud.io.uniplugin_component.databinding.MarkerCityBinding;

public class OperatingMapOverlay implements
        BaiduMap.OnMapStatusChangeListener {
    private BaiduMap mBaiduMap;
    private String openCityTag = "open_city_tag";
    private Activity mActivity;

    private OperationAreaBean mOperationAreaBean; // 运营范围 和 站点数据

    public OperatingMapOverlay(BaiduMap baiduMap, Activity activity) {
        mBaiduMap = baiduMap;
        mActivity = activity;

        // Registers this object so onMapStatusChangeFinish runs after each camera change; the map
        // must be non-null here, even though later methods check it for null.
        baiduMap.setOnMapStatusChangeListener(this);
    }

    /**
     * Order matters: zoomToSpan reads the polygons from mOperationAreaOverlayList, not from the
     * bean, so the overlays must be added first.
     */
    public void setOperationAreaBean(OperationAreaBean operationAreaBean) {
        mOperationAreaBean = operationAreaBean;
        addToMapForArea();
        zoomToSpan();
    }

    /**
     * Holds the overlays made from drawOperationArea, per geofence a Polygon followed by its
     * outline Polyline.
     */
    List<Overlay> mOperationAreaOverlayList = new ArrayList<>();

    /**
     * 绘制可运营区域
     */
    public void addToMapForArea() {
        // Drawing only into an empty list keeps repeated calls from stacking duplicates, but a
        // newly set bean is not drawn until removeToMapForArea has emptied the list.
        if (mOperationAreaOverlayList.isEmpty()) {
            List<OverlayOptions> overlayOptionsList = drawOperationArea();
            // drawOperationArea returns null when there is no bean or no geofence, and then
            // nothing is added.
            if (overlayOptionsList != null) {
                for (OverlayOptions overlayOptions : overlayOptionsList) {
                    mOperationAreaOverlayList.add(mBaiduMap.addOverlay(overlayOptions));
                }
            }
        }
    }

    public void removeToMapForArea() {
        removeToMap(mOperationAreaOverlayList);
    }

    /**
     * Removes every overlay from the map and clears the list so the next addToMapForArea draws
     * again; does nothing when the map is null or the list is empty.
     */
    private void removeToMap(List<Overlay> mList) {
        if (mBaiduMap == null || MaasUtils.isNullOrEmpty(mList)) {
            return;
        }
        for (Overlay mOverlay : mList) {
            mOverlay.remove();
        }
        mList.clear();
    }

    /**
     * Renders the marker_city layout with the given name into a bitmap; returns null under the
     * same no-bean or no-geofence condition as drawOperationArea.
     */
    private BitmapDescriptor getStationBitmapDescriptor(String name) {
        if (mOperationAreaBean == null || MaasUtils.isNullOrEmpty(mOperationAreaBean.getGeofenceList())) {
            return null;
        }
        MarkerCityBinding marker = DataBindingUtil.inflate(mActivity.getLayoutInflater(),
                R.layout.marker_city, null, false);
        marker.setName(name);
        // Binding values are applied lazily, so they are flushed before fromView snapshots the
        // detached view.
        marker.executePendingBindings();
        return BitmapDescriptorFactory.fromView(marker.getRoot());
    }

    /**
     * 绘制可用区域
     */
    private List<OverlayOptions> drawOperationArea() {
        if (mOperationAreaBean == null || MaasUtils.isNullOrEmpty(mOperationAreaBean.getGeofenceList())) {
            return null;
        }

        List<OverlayOptions> overlayOptionsList = new ArrayList<>();
        List<OperationAreaBean.GeofenceList> stationZoneList = mOperationAreaBean.getGeofenceList();
        for (OperationAreaBean.GeofenceList shOperationArea : stationZoneList) {
            List<LatLng> points = shOperationArea.getPoints();
            // The colour is #AARRGGBB, so alpha 0x33 (51 of 255, about 20%) leaves the map visible
            // through the fill.
            overlayOptionsList.add(new PolygonOptions()
                    .points(points)
                    .fillColor(Color.parseColor("#332474FF")));

            // 笔触显示箭号纹理贴图，用于指定 Polyline 上是否使用多段 texture 进行纹理映射
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromAsset("area_line.png");
            // 绘制分界线
            OverlayOptions polygonOptions = new PolylineOptions()
                    .points(points)//线段的坐标点集合
                    .width(ConvertUtils.dp2px(2))//折线的宽度，以像素为单位。
                    .focus(true)//设置是否是一个放大状态的Overlay,true为是
                    .customTexture(bitmapDescriptor)
                    .zIndex(0);
            // The outline reuses the polygon's points; its width is 2 dp converted to pixels, for
            // example 6 px on a density-3 screen.
            overlayOptionsList.add(polygonOptions);
        }
        return overlayOptionsList;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Only logs the final zoom level; no overlay is changed here.
        float zoom = mapStatus.zoom;
        MaasLogger.d("地图缩放的级别：" + zoom);
    }

    public void zoomToSpan() {
        //所有点
        if (mBaiduMap == null) {
            return;
        }
        // With no area overlays there is nothing to frame, so the camera is left alone.
        if (mOperationAreaOverlayList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay mOverlay : mOperationAreaOverlayList) {
                // Outline polylines are skipped because they carry the same points as their
                // polygon.
                if (!(mOverlay instanceof Polygon)) {
                    continue;
                }
                Polygon mPolygon = (Polygon) mOverlay;
                builder.include(mPolygon.getPoints());
            }

            MapStatus mapStatus = mBaiduMap.getMapStatus();
            if (mapStatus != null) {
                // The bounds are fitted into a region 400 px smaller than the map window each way;
                // a 1080 x 1920 window gives 680 x 1520.
                int width = mapStatus.winRound.right - mBaiduMap.getMapStatus().winRound.left - 400;
                int height = mapStatus.winRound.bottom - mBaiduMap.getMapStatus().winRound.top - 400;
                // new Handler() binds to the calling thread's Looper, so this must be called on a
                // thread that has one, such as the main thread; the camera moves 500 ms later,
                // with bounds built at that moment.
                new Handler().postDelayed(() -> {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), width, height));
                }, 500);
            }
        }
    }
}
