/*
 * Keeps the start and end station markers of the hailing map in step with the view model's station
 * LiveData, plus an optional walking-navigation bubble above the start station. Show methods read
 * the current station and skip the redraw if the same station id is already on a live overlay.
 * Otherwise they remove the old marker and its info-window view, then add a new one. The infos
 * array is shared with MapUtil.addStation, slot 0 for the start and slot 1 for the end, and the id
 * fields record what is on the map so the close methods can reset them.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.text.Html;

import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.nav.WalkNaviManager;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.adt.hmi.taxihailingandroid.widget.EtaInfoWindow;
import com.baidu.maas.HaiLingMainActivityItel;
import com.baidu.maas.HaiLingMainViewModelItel;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Overlay;
import com.blankj.utilcode.util.NetworkUtils;

public class StartEndStationManager {
    private HaiLingMainActivityItel activity;
    private HaiLingMainViewModelItel hailingMainViewModel;
    private BaiduMap mBaiduMap;

    private String startStationId;
    private String endStationId;

    /**
     * Both icons are loaded once per manager from assets; the start icon's height also positions
     * the navigation bubble.
     */
    private BitmapDescriptor startBitmap = BitmapDescriptorFactory.fromAssetWithDpi("icon_station_start.png");
    private BitmapDescriptor endBitmap = BitmapDescriptorFactory.fromAssetWithDpi("icon_station_end.png");

    private InfoWindow[] infos = new InfoWindow[2];
    private Overlay startOverLay;
    private Overlay endOverLay;
    private EtaInfoWindow etaWindow;

    public StartEndStationManager(
            HaiLingMainActivityItel activity,
            HaiLingMainViewModelItel hailingMainViewModel,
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
        // A marker removed elsewhere (isRemoved true) is treated as absent, so the same station is
        // redrawn rather than skipped.
        if (startOverLay != null && !startOverLay.isRemoved()) {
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
        startOverLay = MapUtil.addStation(activity.getActivity(), mBaiduMap, info, startBitmap, infos, 0);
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
        endOverLay = MapUtil.addStation(activity.getActivity(), mBaiduMap, info, endBitmap, infos, 1);
    }

    public void closeStart() {
        if (startOverLay != null && !startOverLay.isRemoved()) {
            InfoWindow infoWindow = infos[0];
            if (infoWindow != null) {
                Util.removeParent(infoWindow.getView());
            }
            startOverLay.remove();
            // The id is cleared only when a live marker was removed, so a later showStartStation
            // with the same station draws it again.
            startStationId = null;
        }
    }

    public void closeStartAndEnd() {
        closeStart();

        if (endOverLay != null && !endOverLay.isRemoved()) {
            InfoWindow infoWindow = infos[1];
            if (infoWindow != null) {
                Util.removeParent(infoWindow.getView());
            }
            endOverLay.remove();
            endStationId = null;
        }
    }

    public void showStartAndEnd() {
        showStartStation();
        showEndStation();
    }

    public void showNavWin() {
        StationInfo start = (StationInfo) hailingMainViewModel.getStartStationInfo().getValue();
        if (start == null) {
            return;
        }
        // A new window is built on every call, and only the latest one is kept in etaWindow, which
        // is the one hideNavWin hides. The last argument is minus the start icon's pixel height
        // minus 5: a 60-pixel icon gives -65.
        etaWindow =
                new EtaInfoWindow(
                        activity.getActivity(),
                        MapUtil.getLatLng(start.getBdLat(), start.getBdLng()),
                        -startBitmap.getBitmap().getHeight() - 5);
        etaWindow.showContent(Html.fromHtml("<strong>步行导航</strong>"));
        etaWindow.showArrow();
        etaWindow.setOnClickListener(
                v -> {
                    // Connectivity is checked at click time, not when the window is shown, and
                    // navigation goes to the start station captured when the window was built.
                    if (NetworkUtils.isConnected()) {
                        WalkNaviManager.getInstance().startNavi(activity.getActivity(), start);
                    } else {
                        Util.showToast("网络出问题了~请您查看网络设置");
                    }
                });
        mBaiduMap.showInfoWindow(etaWindow, false);
    }

    public void hideNavWin() {
        if (etaWindow != null) {
            mBaiduMap.hideInfoWindow(etaWindow);
        }
    }
}
