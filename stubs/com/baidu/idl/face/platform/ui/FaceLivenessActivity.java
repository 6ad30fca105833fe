// Stand-in for the face SDK UI's liveness screen base class (com.baidu.idl.face.platform.ui.FaceLivenessActivity).
// Camera and recogniser are not run here: init() only sets up an idle strategy, so no outcome is reported
// unless a caller hands one to onLivenessCompletion. onCreate shows the UI module's liveness layout
// (R.layout.activity_face_liveness_app, whose views the subclasses look up) and takes its top tip view.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.ILivenessStrategy;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    protected ILivenessStrategy mILivenessStrategy;
    protected boolean mIsCompletion;
    protected TextView mTipsTopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_liveness_app);
        mTipsTopView = findViewById(R.id.tv_tips_top);
    }

    /** Starts a liveness round (called once the SDK is ready and the camera permission granted). */
    protected void init() {
        mIsCompletion = false;
        mILivenessStrategy = () -> mIsCompletion = false;
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        if (status == FaceStatusEnum.OK) {
            mIsCompletion = true;
            saveImage(base64ImageMap);
        }
        onRefreshTipsView(status != FaceStatusEnum.OK, message);
    }

    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageMap,
                                     HashMap<String, ImageInfo> base64BestImageMap, int currentLivenessCount) {
        if (status == FaceStatusNewEnum.OK) {
            mIsCompletion = true;
        }
    }

    protected void saveImage(HashMap<String, String> base64ImageMap) {
    }

    public void onRefreshSuccessView(boolean success) {
    }

    protected void onRefreshTipsView(boolean isError, String message) {
    }

    public Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
