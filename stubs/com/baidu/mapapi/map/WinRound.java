// Stand-in for the map SDK's MapStatus.winRound value: the map window's rectangle in screen pixels.
package com.baidu.mapapi.map;

public class WinRound {
    public int left;
    public int top;
    public int right;
    public int bottom;

    WinRound(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
