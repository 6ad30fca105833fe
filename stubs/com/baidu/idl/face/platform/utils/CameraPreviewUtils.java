// Stand-in for the face SDK's preview-size helper (com.baidu.idl.face.platform.utils.CameraPreviewUtils).
// Picks the supported preview size whose aspect ratio is nearest the screen's, the larger one on a tie.
package com.baidu.idl.face.platform.utils;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

public class CameraPreviewUtils {
    private CameraPreviewUtils() {
    }

    public static Point getBestPreview(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            Camera.Size current = parameters.getPreviewSize();
            return current == null ? new Point(screenResolution) : new Point(current.width, current.height);
        }
        double screenRatio = (double) Math.max(screenResolution.x, screenResolution.y)
                / Math.max(1, Math.min(screenResolution.x, screenResolution.y));
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) Math.max(size.width, size.height) / Math.max(1, Math.min(size.width, size.height));
            double diff = Math.abs(ratio - screenRatio);
            if (best == null || diff < bestDiff - 1e-6
                    || (Math.abs(diff - bestDiff) <= 1e-6 && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return new Point(best.width, best.height);
    }
}
