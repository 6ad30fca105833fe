package com.baidu.mapapi.overlayutil;

import android.graphics.Color;

import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.map.BaiduMap;

/**
 * Driving route of another vehicle: drawn like {@link DrivingRouteOverlay}, in grey.
 */
public class DrivingOtherRouteOverlay extends DrivingRouteOverlay {

    public DrivingOtherRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    public int getLineColor() {
        return Color.argb(255, 160, 160, 160);
    }
}
