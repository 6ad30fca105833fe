// Stand-in for the walk navigation SDK's WalkNaviModeSwitchListener: told how a mode switch ended.
package com.baidu.platform.comapi.walknavi;

public interface WalkNaviModeSwitchListener {
    void onSuccess();
}
