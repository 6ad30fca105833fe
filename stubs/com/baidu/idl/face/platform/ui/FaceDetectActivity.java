// Stand-in for the face SDK UI's face-detection screen base class (com.baidu.idl.face.platform.ui.FaceDetectActivity).
// Receives camera frames and errors; the recogniser is not run here, so no outcome is reported unless a
// caller hands one to onDetectCompletion. Its tip view is the content's tv_tips_top, looked up each time
// the content view is set.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Base64;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.IDetectStrategy;
import com.baidu.idl.face.platform.IDetectStrategyCallback;

import java.util.HashMap;

public class FaceDetectActivity extends Activity
        implements Camera.PreviewCallback, Camera.ErrorCallback, IDetectStrategyCallback {
    protected IDetectStrategy mIDetectStrategy;
    protected boolean mIsCompletion;
    protected TextView mTipsTopView;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        mTipsTopView = findViewById(R.id.tv_tips_top);
    }

    /** Starts a detection round (called once the SDK is ready and the camera permission granted). */
    protected void init() {
        mIsCompletion = false;
        mIDetectStrategy = new IDetectStrategy() {
            @Override
            public void reset() {
                mIsCompletion = false;
            }

            @Override
            public void setDetectStrategySoundEnable(boolean enable) {
            }

            @Override
            public void setDetectStrategyConfig(Rect previewRect, Rect detectRect, IDetectStrategyCallback callback) {
            }

            @Override
            public void setPreviewDegree(int degree) {
            }
        };
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // no recogniser: frames are not examined
    }

    @Override
    public void onError(int error, Camera camera) {
        onRefreshTipsView(true, "camera error " + error);
    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        if (status == FaceStatusEnum.OK) {
            mIsCompletion = true;
            saveImage(base64ImageMap);
        }
        onRefreshTipsView(status != FaceStatusEnum.OK, message);
    }

    protected void saveImage(HashMap<String, String> base64ImageMap) {
    }

    protected void onRefreshTipsView(boolean isError, String message) {
    }

    public Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
