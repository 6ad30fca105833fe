// Stand-in for the map SDK's UiSettings: gesture switches of a map.
package com.baidu.mapapi.map;

public final class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setEnlargeCenterWithDoubleClickEnable(boolean enabled) {
    }
}
