// Stand-in for the map SDK's Stroke: outline width (pixels) and colour of a polygon or circle.
package com.baidu.mapapi.map;

public class Stroke {
    public Stroke(int strokeWidth, int color) {
    }
}
