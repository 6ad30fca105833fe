// Stand-in for the map SDK's Overlay: something drawn on a BaiduMap (marker, line, polygon, circle);
// the map keeps it until remove() or clear().
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    boolean removed;
    Bundle extraInfo;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
