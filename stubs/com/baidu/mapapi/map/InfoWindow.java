// Stand-in for the map SDK's InfoWindow: a view shown above a map position; BaiduMap.showInfoWindow
// adds the view to the map view (bottom centre at the position, moved by yOffset pixels).
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    View view;
    LatLng position;
    int yOffset;
    BaiduMap shownOn;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }

    public View getView() {
        return view;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (shownOn != null) {
            shownOn.layoutChanged();
        }
    }

    public int getYOffset() {
        return yOffset;
    }
}
