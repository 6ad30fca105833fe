/*
 * Manages the two preconditions for face detection, camera permission and face SDK initialization,
 * and tells its Listener once both hold. actOnCreate picks one liveness action, then asks for the
 * camera permission. The grant can come at once or through onRequestPermissionsResult forwarded by
 * the activity. Either way, setPermissionReady reads the InitType extra from the activity's
 * intent, and initLib configures and initializes FaceSDKManager. The SDK's success callback sets
 * the second flag, and postInit posts onEnd to the handler only when isPermissionReady and
 * isSDKInit are both true. A denied permission finishes the activity instead.
 */
package com.baidu.idl.face.platform.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionAndSDKInitManager {
    /**
     * Each constant selects one license id and license file pair in initLib. APP_RELEASE,
     * APP_DEBUG and MOCK_DEBUG also turn on sound prompts in setFaceConfig.
     */
    public enum InitType {
        APP_DEBUG, MOCK_DEBUG, APP_RELEASE, APOLLO_DEBUG, APOLLO_RELEASE,PAD_DEBUG,PAD_RELEASE,MAAS_GZ_DEBUG, MAAS_GZ_RELEASE
    }
    public Handler handler;
    /**
     * Intent extra key shared by PadFaceDetectActivity.start and setPermissionReady.
     */
    public static final String TYPE = "type";
    public List<LivenessTypeEnum> livenessList = new ArrayList<>();
    public boolean isPermissionReady = false;
    public boolean isSDKInit = false;

    private Listener listener;
    private Activity context;

    public interface Listener{
        void onEnd();
    }
    public PermissionAndSDKInitManager(Activity activity,Listener listener){
        this.context = activity;
        this.listener = listener;
    }

    public void actOnCreate(){
        // The Handler is created on the thread that calls actOnCreate, the activity's onCreate, so
        // onEnd later runs on that thread's looper. postInit needs this field set first.
        handler = new Handler();
        livenessList.clear();
        // Clearing first keeps exactly one action in the list. The clock's parity picks Eye for an
        // even millisecond count and Mouth for an odd one.
        if (System.currentTimeMillis() % 2 == 0) {
            livenessList.add(LivenessTypeEnum.Eye);
        } else {
            livenessList.add(LivenessTypeEnum.Mouth);
        }
        // Request code 99 is not compared when the result comes back; onRequestPermissionsResult
        // judges any result it receives.
        requestPermissions(99, Manifest.permission.CAMERA);
    }


    /**
     * initSuccess is the only path that marks the SDK ready and so leads to onEnd.
     */
    IInitCallback callback = new IInitCallback() {
        @Override
        public void initSuccess() {
            setSDKInitReady();
        }

        @Override
        public void initFailure(final int errCode, final String errMsg) {

        }
    };


    private void setSDKInitReady(){
        isSDKInit = true;
        postInit();
    }

    public void postInit(){
        // Within this class only setSDKInitReady calls this. Permission is marked ready before
        // initLib runs, so the check passes once the SDK succeeds. Posting moves onEnd onto the
        // handler's thread, whichever thread delivers the SDK callback.
        if(isPermissionReady && isSDKInit){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener!=null){
                        listener.onEnd();
                    }
                }
            });
        }
    }


    private void initLib(InitType type) {
        // The config, including the sound flag, is set before initialize is called.
        setFaceConfig(InitType.APP_RELEASE == type
                || InitType.APP_DEBUG == type
                || InitType.MOCK_DEBUG == type);
        if (InitType.APP_RELEASE == type) {
            FaceSDKManager
                    .getInstance().initialize(
                    context,"YOUR_LICENSE_ID_APP_RELEASE",
                    "release.face-android", callback);
        } else if (InitType.MOCK_DEBUG == type) {
            FaceSDKManager
                    .getInstance().initialize(
                    context,"YOUR_LICENSE_ID_MOCK_DEBUG",
                    "idl-license.faceexample-face-android-1", callback);
        } else if (InitType.APOLLO_RELEASE == type) {
            FaceSDKManager
                    .getInstance().initialize(
                    context,
                    "YOUR_LICENSE_ID_APOLLO_RELEASE",
                    "apollo_release.face-android", callback);
        }else if (InitType.APOLLO_DEBUG == type) {
            FaceSDKManager
                    .getInstance().initialize(
                    context,
                    "YOUR_LICENSE_ID_APOLLO_DEBUG",
                    "apollo_debug.face-android", callback);
        }else if (InitType.MAAS_GZ_RELEASE == type){
            FaceSDKManager.getInstance().initialize(
                    context,"YOUR_LICENSE_ID_MAAS_GZ_RELEASE",
                    "maas_release.face-android",callback);
        }else if (InitType.MAAS_GZ_DEBUG == type){
            FaceSDKManager.getInstance().initialize(
                    context,"YOUR_LICENSE_ID_MAAS_GZ_DEBUG",
                    "maas_debug.face-android",callback);
        }else if(InitType.PAD_RELEASE==type){
            FaceSDKManager
                    .getInstance().initialize(
                    context,"YOUR_LICENSE_ID_PAD_RELEASE",
                    "pad.face-android", callback);
        } else if (InitType.PAD_DEBUG == type) {
            FaceSDKManager
                    .getInstance().initialize(
                    context,"YOUR_LICENSE_ID_PAD_DEBUG",
                    "pad_debug.face-android", callback);
        }else {
            FaceSDKManager
                    .getInstance().initialize(
                    context,"YOUR_LICENSE_ID_APP_DEBUG",
                    "debug.face-android", callback);
        }
    }



    private void setFaceConfig(boolean isLog) {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // SDK初始化已经设置完默认参数（推荐参数），您也根据实际需求进行数值调整

        // 设置活体动作，通过设置list，LivenessTypeEunm.Eye, LivenessTypeEunm.Mouth,
        // LivenessTypeEunm.HeadUp, LivenessTypeEunm.HeadDown, LivenessTypeEunm.HeadLeft,
        // LivenessTypeEunm.HeadRight, LivenessTypeEunm.HeadLeftOrRight
        config.setLivenessTypeList(livenessList);
        // 设置动作活体是否随机
        config.setLivenessRandom(true);
        // 设置遮挡的角度，范围（0,1），默认已妙，角度越小，对遮挡的检测越敏感
        config.setOcclusionValue(0.5f);
        // 设置人脸检测精度阀值，范围（0,1）默认已妙，阀值设置越高，检测越严格
        config.setNotFaceValue(0.6f);
        // 设置模糊度阀值，范围（0,1）默认已妙，阀值设置越低，允许视频越模糊
        config.setBlurnessValue(0.5f);
        // 设置光照阀值，范围（0,255）默认已妙，阀值设置越低，允许光照越暗
        config.setBrightnessValue(40);
        // 设置人脸的最小阀值，离屏幕的距离
        config.setMinFaceSize(200);
        // 设置人脸上下左右旋转角度
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        // 解码线程数范围为1~5，默认值为2
        config.setFaceDecodeNumberOfThreads(2);
        // 是否需要声音提示
        config.setSound(isLog);
        // 根据上述设置，重新初始化相关参数
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * 版本6.0及以上申请权限
     */
    public void requestPermissions(int requestCode, String permission) {
        // A null or empty permission returns with neither flag set, so onEnd is not posted.
        if (permission == null || permission.length() <= 0) {
            return;
        }
        try {
            // Before Android 6.0 permissions are granted at install time, so readiness is set at
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (context.checkSelfPermission(permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    context.shouldShowRequestPermissionRationale(permission);
                    context.requestPermissions(new String[]{permission},
                            requestCode);

                } else {
                    // Already granted: readiness and SDK init start synchronously, still inside
                    // actOnCreate.
                    setPermissionReady();
                }
            } else {
                setPermissionReady();
            }

        } catch (Exception e) {
            // The exception is only printed; isPermissionReady stays false.
            e.printStackTrace();
        }
    }

    ///////////////权限相关///////////////


    /**
     * 判断是够获取了权限
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] gResult) {
        // Any non-zero entry counts as denied: GRANTED is 0, DENIED is -1. Denial finishes the
        // activity. Empty arrays count as a cancellation, so they take the denied path.
        boolean flag = gResult.length > 0;
        for (int i = 0; i < permissions.length; i++) {
            if (gResult[i] != 0) {
                flag = false;
            }
        }
        if (flag) {
            setPermissionReady();
        }
        if (!flag) {
            context.finish();
        }

    }

    /**
     * 获取到相机权限
     */
    private void setPermissionReady() {
        // The flag is set before initLib, so whenever initSuccess arrives, postInit already sees
        // permission ready.
        isPermissionReady = true;
        //sdk初始化
        Bundle bundle = context.getIntent().getExtras();
        // The extra put by PadFaceDetectActivity.start; a missing TYPE key yields null, which
        // initLib sends to its last branch.
        InitType type = (InitType) bundle.getSerializable(TYPE);
        initLib(type);
    }

}
