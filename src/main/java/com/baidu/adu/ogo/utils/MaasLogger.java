package com.baidu.adu.ogo.utils;

import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Printer;

/**
 * The app's log: messages go to the Logger set up by BaseApplication (tag "Maas_Log"); network
 * traffic gets its own tag.
 */
public class MaasLogger {

    private static final String NETWORK_TAG = "Maas_Network";

    public static void d(String message, Object... args) {
        Logger.d(message, args);
    }

    public static void i(String message, Object... args) {
        Logger.i(message, args);
    }

    public static void v(String message, Object... args) {
        Logger.v(message, args);
    }

    public static void e(String message, Object... args) {
        Logger.e(message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        Logger.e(throwable, message, args);
    }

    /**
     * A printer whose next message is logged under the network tag.
     */
    public static Printer netWork() {
        return Logger.t(NETWORK_TAG);
    }
}
