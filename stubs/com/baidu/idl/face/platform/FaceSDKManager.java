// Stand-in for the face SDK's manager (com.baidu.idl.face.platform.FaceSDKManager).
// The licence check stays in force: no licence can be verified here, so initialize always reports a
// failure through the callback passed, and the recogniser never becomes ready.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {
    /** initialize's error code: the licence id / licence file could not be verified. */
    public static final int ERROR_LICENSE_INVALID = -1;

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig faceConfig = new FaceConfig();

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public synchronized FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public synchronized void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        callback.initFailure(ERROR_LICENSE_INVALID,
                "license not verified: " + licenseId + " / " + licenseFileName);
    }
}
