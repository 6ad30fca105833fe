// Stand-in for the map SDK's Polyline: a line through points on the map.
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
    public void setFocus(boolean focus) {
    }
}
