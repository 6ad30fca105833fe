package com.baidu.adu.ogo.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class ToastUtils {

    /**
     * Must be called on the main thread.
     */
    public static void showToast(String msg) {
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Safe from any thread: the toast is posted to the main thread.
     */
    public static void showToastForUiThread(String msg) {
        new Handler(Looper.getMainLooper()).post(() -> showToast(msg));
    }
}
