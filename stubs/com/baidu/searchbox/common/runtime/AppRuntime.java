// Stand-in for the searchbox runtime (com.baidu.searchbox.common.runtime.AppRuntime): gives the
// application context of the running app (the platform's current Application).
package com.baidu.searchbox.common.runtime;

import android.content.Context;

public class AppRuntime {
    private AppRuntime() {
    }

    public static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
