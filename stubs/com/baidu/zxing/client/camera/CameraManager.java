// Stand-in for the QR scanner's camera driver (com.baidu.zxing.client.camera.CameraManager).
// A device stand-in: opening the driver opens no real camera. A decoded QR text is handed in with
// decoded(text), the way the camera's decoder would report a frame it read: it goes to the
// CaptureActivityHandler that is waiting for a result.
package com.baidu.zxing.client.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import com.baidu.zxing.client.CaptureActivityHandler;

import java.io.IOException;

public class CameraManager {
    private static CameraManager instance;

    private boolean driverOpen;
    private CaptureActivityHandler decodeTarget;

    private CameraManager() {
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
    }

    public static synchronized CameraManager get() {
        return instance;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        driverOpen = true;
    }

    public synchronized void closeDriver() {
        driverOpen = false;
    }

    /** The handler that receives what the camera decodes (set by CaptureActivityHandler). */
    public synchronized void setDecodeTarget(CaptureActivityHandler handler) {
        decodeTarget = handler;
    }

    /**
     * The camera read this QR text. Returns false when nothing is scanning (driver closed or no handler).
     */
    public boolean decoded(String text) {
        CaptureActivityHandler target;
        synchronized (this) {
            if (!driverOpen || decodeTarget == null) {
                return false;
            }
            target = decodeTarget;
        }
        target.decodeSucceeded(text);
        return true;
    }
}
