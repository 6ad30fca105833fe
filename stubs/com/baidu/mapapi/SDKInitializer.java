// Stand-in for the map SDK's SDKInitializer: remembers the application context (used by the
// other map stand-ins to read assets, resources and display size).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static void setCoordType(CoordType coordType) {
    }

    /** Context given to initialize(), or null before it ran. */
    public static Context getContext() {
        return sContext;
    }
}
