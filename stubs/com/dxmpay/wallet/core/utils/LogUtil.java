// Stand-in for the wallet SDK's logger (com.dxmpay.wallet.core.utils.LogUtil): writes to the Android log.
package com.dxmpay.wallet.core.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "DxmPay";

    private LogUtil() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
