/*
 * Gives any code holding one reference to the hailing screen access to its view model, to the map,
 * bottom, top and status-check managers, to the hosting activity and to its page name.
 */
package com.baidu.maas;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.BottomViewManager;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.CheckMainStatusManager;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.HailingMainViewModel;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.MapViewManager;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.TopViewManager;

/**
 * What the hailing screen offers the managers it hands itself to.
 */
public interface HaiLingMainActivityItel {

    HailingMainViewModel getMaasViewModel();

    MapViewManager getMapViewManager();

    BottomViewManager getBottomViewManager();

    TopViewManager getTopViewManager();

    CheckMainStatusManager getCheckMainStatusManager();

    /**
     * The screen typed as the app's BaseActivity, for callers that need an activity or a context.
     */
    BaseActivity getActivity();

    String getPageName();
}
