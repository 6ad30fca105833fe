// Stand-in for the QR scanner's result handler (com.baidu.zxing.client.CaptureActivityHandler).
// Waits for what CameraManager decodes and hands it to the scanning activity's handleDecode(Result)
// on the main thread; any other message (restart preview) redraws the activity's viewfinder.
package com.baidu.zxing.client;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.zxing.client.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class CaptureActivityHandler extends Handler {
    private static final int MSG_DECODE_SUCCEEDED = 0x7a01;

    private final Activity activity;

    public CaptureActivityHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        CameraManager manager = CameraManager.get();
        if (manager != null) {
            manager.setDecodeTarget(this);
        }
    }

    /** Called by CameraManager when a frame was decoded. */
    public void decodeSucceeded(String text) {
        obtainMessage(MSG_DECODE_SUCCEEDED, new Result(text, null, null, BarcodeFormat.QR_CODE)).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.what == MSG_DECODE_SUCCEEDED) {
                activity.getClass().getMethod("handleDecode", Result.class).invoke(activity, msg.obj);
            } else {
                activity.getClass().getMethod("drawViewfinder").invoke(activity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("scanning activity lacks handleDecode/drawViewfinder", e);
        }
    }

    public void quitSynchronously() {
        CameraManager manager = CameraManager.get();
        if (manager != null) {
            manager.setDecodeTarget(null);
        }
        removeCallbacksAndMessages(null);
    }
}
