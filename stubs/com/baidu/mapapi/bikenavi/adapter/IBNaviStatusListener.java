// Stand-in for the bike navigation SDK's IBNaviStatusListener: told when navigation exits.
package com.baidu.mapapi.bikenavi.adapter;

public interface IBNaviStatusListener {
    void onNaviExit();
}
