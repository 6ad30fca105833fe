// Stand-in for the walk navigation SDK's speech player hook: speaks a guidance text; returns 0.
package com.baidu.mapapi.walknavi.adapter;

public interface IWTTSPlayer {
    int playTTSText(String text, boolean isDefault);
}
