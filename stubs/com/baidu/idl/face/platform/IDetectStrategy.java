// Stand-in for the face SDK's detection strategy (part of com.baidu.idl.face.platform).
package com.baidu.idl.face.platform;

import android.graphics.Rect;

public interface IDetectStrategy {
    void reset();

    void setDetectStrategySoundEnable(boolean enable);

    void setDetectStrategyConfig(Rect previewRect, Rect detectRect, IDetectStrategyCallback callback);

    void setPreviewDegree(int degree);
}
