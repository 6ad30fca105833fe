package com.baidu.adu.ogo;

import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.blankj.utilcode.util.Utils;

/**
 * The app as a device starts it. On a device the merged manifest's utilcodex provider binds
 * utilcodex to the new Application before onCreate; Robolectric creates no manifest providers,
 * so without this utilcodex would keep the first test's Application for the whole JVM (and so would
 * the taxi Util, which caches the one it first gets: a device has one Application per process).
 * Named in src/test/resources/robolectric.properties.
 */
public class TestMaasApplication extends MaasApplication {

    @Override
    public void onCreate() {
        Utils.init(this);
        Util.initApplication(this);
        super.onCreate();
    }
}
