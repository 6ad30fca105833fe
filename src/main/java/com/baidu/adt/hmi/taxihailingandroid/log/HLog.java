/*
 * Static helpers send debug, info and error lines to HmiLog under the fixed tag, expose its log
 * directory, and start a manual upload.
 */
package com.baidu.adt.hmi.taxihailingandroid.log;

import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.hmi.common.log.HmiLog;

/**
 * The taxi module's log, written through HmiLog under one tag.
 */
public class HLog {

    private static final String TAG = "taxi";

    public static void d(String msg) {
        HmiLog.d(TAG, msg);
    }

    public static void i(String msg) {
        HmiLog.i(TAG, msg);
    }

    public static void e(String msg) {
        HmiLog.e(TAG, msg);
    }

    public static String getLogDir() {
        return HmiLog.getLogDir();
    }

    public static void manualUpload(HmiLog.OnUploadFinishListener listener) {
        // The token is read when the upload is called, so it is whatever LoginRepository holds at
        // that moment.
        HmiLog.manualUpload(LoginRepository.getInstance().getLoginToken(), listener);
    }
}
