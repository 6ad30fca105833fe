// Stand-in for the bike navigation SDK's IBEngineInitListener: told how engine start-up ended.
package com.baidu.mapapi.bikenavi.adapter;

public interface IBEngineInitListener {
    void engineInitSuccess();

    void engineInitFail();
}
