// Stand-in for the walk navigation SDK's IWEngineInitListener: told how engine start-up ended.
package com.baidu.mapapi.walknavi.adapter;

public interface IWEngineInitListener {
    void engineInitSuccess();

    void engineInitFail();
}
