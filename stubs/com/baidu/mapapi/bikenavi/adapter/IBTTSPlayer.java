// Stand-in for the bike navigation SDK's speech player hook: speaks a guidance text; returns 0.
package com.baidu.mapapi.bikenavi.adapter;

public interface IBTTSPlayer {
    int playTTSText(String text, boolean isDefault);
}
