/*
 * Decides which station windows may be shown by testing whether the label boxes of two stations
 * overlap on screen. Results are written to each StationInfo's show flag. addStationByCollideCheck
 * creates the windows and checks each station against the stations after it. MapStationManager
 * calls collideCheck directly on cloned lists to redo the flags after zoom changes.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.choosestation;

import android.app.Activity;
import android.graphics.Point;

import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.TextUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapStationUtil {

    /**
     * Adds a window for each station, then checks it against all later stations. A later station
     * shows only when no earlier station collides with it.
     */
    public static Map<StationInfo, InfoWindow> addStationByCollideCheck(ArrayList<StationInfo> stationInfoList, Activity activity, BaiduMap mBaiduMap, BitmapDescriptor stationIcon) {
        Map<StationInfo, InfoWindow> overlayMap = new HashMap<>(stationInfoList.size());
        for (int i = 0, j = stationInfoList.size(); i < j; i++) {
            StationInfo curStation = stationInfoList.get(i);
            overlayMap.put(curStation, MapUtil.addStationForInfoWindow(activity, mBaiduMap, curStation, stationIcon));
            collideCheck(i + 1, stationInfoList, mBaiduMap, curStation);
        }
        return overlayMap;
    }

    /**
     * Compares curStation with the list entries from index i onward; the check stops early if the
     * index is past the end, the projection is missing or the station cannot be placed on screen.
     */
    public static void collideCheck(int i, ArrayList<StationInfo> stationInfoList, BaiduMap mBaiduMap, StationInfo curStation) {
        if (i >= stationInfoList.size()) return;
        LatLng stationLatLng1 = MapUtil.getLatLng(curStation.getBdLat(), curStation.getBdLng());
        if (stationLatLng1 == null || mBaiduMap.getProjection() == null) return;
        Point point1 = null;
        try {
            point1 = mBaiduMap.getProjection().toScreenLocation(stationLatLng1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (point1 == null) return;
        // Box size example: a name of 2 lines whose first line has 10 characters gives a box 40 dp
        // tall and 140 dp wide, because the width is capped at 7 characters.
        int line = TextUtil.getLine(curStation.getName().replaceAll("\n", ""));
        int wordNum = Math.min(curStation.getName().split("\n")[0].length(), 7);
        for (int k = i; k < stationInfoList.size(); k++) {
            StationInfo nextStation = stationInfoList.get(k);
            // Entries equal to curStation, including itself, are never compared with it.
            if (curStation.equals(nextStation)) continue;
            LatLng stationLatLng2 = MapUtil.getLatLng(nextStation.getBdLat(), nextStation.getBdLng());
            Point point2 = mBaiduMap.getProjection().toScreenLocation(stationLatLng2);

            if (point2 == null) continue;
            // Only distances strictly below both limits count as a collision.
            if (Math.abs(point2.y - point1.y) < ConvertUtils.dp2px(line * 20) && Math.abs(point2.x - point1.x) < ConvertUtils.dp2px(wordNum * 20)) {
                nextStation.show = false;
            } else if (curStation.equals(stationInfoList.get(0))) {
                // Only the first station's check shows the stations it does not hit; later checks
                // only hide, so a station hidden by an earlier one stays hidden.
                nextStation.show = true;
            }
        }
    }
}
