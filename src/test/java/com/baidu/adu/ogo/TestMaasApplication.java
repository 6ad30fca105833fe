package com.baidu.adu.ogo;

import com.blankj.utilcode.util.Utils;

/**
 * The app as a device starts it. On a device the merged manifest's utilcodex provider binds
 * utilcodex to the new Application before onCreate; Robolectric creates no manifest providers,
 * so without this utilcodex would keep the first test's Application for the whole JVM.
 * Named in src/test/resources/robolectric.properties.
 */
public class TestMaasApplication extends MaasApplication {

    @Override
    public void onCreate() {
        Utils.init(this);
        super.onCreate();
    }
}
