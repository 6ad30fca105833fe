/*
 * Detail-screen twin of the hailing map's station-marker handling: it draws the start and end
 * station markers from HailingMainViewModel LiveData onto the given map, using the order-detail
 * activity directly as context. Each show call skips a station whose id matches a still-live
 * marker. Otherwise it clears the old marker and the info-window view in its infos slot before
 * adding the new one. There is no navigation bubble here, and closing removes both markers
 * together.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.OrderDetailActivity;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Overlay;

public class StartEndStationManagerOfDetail {
    private OrderDetailActivity activity;
    private HailingMainViewModel hailingMainViewModel;
    private BaiduMap mBaiduMap;

    private String startStationId;
    private String endStationId;

    private BitmapDescriptor startBitmap = BitmapDescriptorFactory.fromAssetWithDpi("icon_station_start.png");
    private BitmapDescriptor endBitmap = BitmapDescriptorFactory.fromAssetWithDpi("icon_station_end.png");

    /**
     * Slot 0 holds the start station's info window and slot 1 the end's; MapUtil.addStation is
     * given the array and an index, and removal reads the same slot.
     */
    private InfoWindow[] infos = new InfoWindow[2];
    private Overlay startOverLay;
    private Overlay endOverLay;

    public StartEndStationManagerOfDetail(OrderDetailActivity activity,
                                          HailingMainViewModel hailingMainViewModel,
                                          BaiduMap mBaiduMap) {
        this.activity = activity;
        this.hailingMainViewModel = hailingMainViewModel;
        this.mBaiduMap = mBaiduMap;
    }

    public void showStartStation() {
        StationInfo info = (StationInfo) hailingMainViewModel.getStartStationInfo().getValue();
        if (info == null) {
            return;
        }
        if (startOverLay != null && !startOverLay.isRemoved()) {
            // When the same station is still on the map, the existing marker and window are kept
            // as they are.
            if (info.getId().equals(startStationId)) {
                return;
            }
            InfoWindow infoWindow = infos[0];
            if (infoWindow != null) {
                Util.removeParent(infoWindow.getView());
            }
            startOverLay.remove();
        }
        startStationId = info.getId();
        startOverLay = MapUtil.addStation(activity, mBaiduMap, info, startBitmap, infos, 0);
    }

    public void showEndStation() {
        StationInfo info = (StationInfo) hailingMainViewModel.getEndStationInfo().getValue();
        if (info == null) {
            return;
        }
        if (endOverLay != null && !endOverLay.isRemoved()) {
            if (info.getId().equals(endStationId)) {
                return;
            }
            InfoWindow infoWindow = infos[1];
            if (infoWindow != null) {
                Util.removeParent(infoWindow.getView());
            }
            endOverLay.remove();
        }
        endStationId = info.getId();
        endOverLay = MapUtil.addStation(activity, mBaiduMap, info, endBitmap, infos, 1);
    }

    public void closeStartAndEnd() {
        // Each half is guarded separately, so closing works when only one marker was shown, and
        // the ids are reset so the next show call redraws.
        if (startOverLay != null && !startOverLay.isRemoved()) {
            InfoWindow infoWindow = infos[0];
            if (infoWindow != null) {
                Util.removeParent(infoWindow.getView());
            }
            startOverLay.remove();
            startStationId = null;
        }
        if (endOverLay != null && !endOverLay.isRemoved()) {
            InfoWindow infoWindow = infos[1];
            if (infoWindow != null) {
                Util.removeParent(infoWindow.getView());
            }
            endOverLay.remove();
            endStationId = null;
        }
    }

    /**
     * Start is drawn before end, and the two are independent: a null station value only skips its
     * own half.
     */
    public void showStartAndEnd() {
        showStartStation();
        showEndStation();
    }

}
