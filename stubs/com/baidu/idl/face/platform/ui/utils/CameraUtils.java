// Stand-in for the face SDK UI's camera helper (com.baidu.idl.face.platform.ui.utils.CameraUtils).
package com.baidu.idl.face.platform.ui.utils;

import android.hardware.Camera;

public class CameraUtils {
    private CameraUtils() {
    }

    /** Stops the preview and releases the camera; a null camera is ignored. */
    public static void releaseCamera(Camera camera) {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (RuntimeException ignored) {
            // the preview was not running
        }
        camera.release();
    }
}
