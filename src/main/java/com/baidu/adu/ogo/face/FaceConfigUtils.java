/*
 * Prepares the face liveness SDK in two steps. init first fills the SDK's FaceConfig from a
 * quality file, fixed detection settings and one randomly chosen liveness action. It then starts
 * SDK initialization with a license and a callback that only logs the outcome. The config step
 * reads BaseApplication.application, so that field must be set before init runs. A private helper
 * builds a hex MD5 string from an installed package's first signing certificate.
 */
package com.baidu.adu.ogo.face;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.baidu.adu.ogo.BaseApplication;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 人脸识别Manager
 */

public class FaceConfigUtils {
    private static final String TAG = "FaceConfigUtils";
    /**
     * 质量模式：正常
     */
    public static final int QUALITY_NORMAL = 0;
    /**
     * 质量模式：宽松
     */
    public static final int QUALITY_LOW = 1;
    /**
     * 质量模式：严格
     */
    public static final int QUALITY_HIGH = 2;
    /**
     * 质量模式：自定义
     */
    public static final int QUALITY_CUSTOM = 3;

    // SDK初始化控件（第一步）
    public static void init(Context context) {
        // The config is applied before initialize is called. If the quality file yields no config,
        // setFaceConfig returns early and initialization still goes ahead without the settings it
        // would apply.
        setFaceConfig();
        // Success or failure only reaches the log; the caller gets no result and cannot tell when
        // initialization ends.
        FaceSDKManager.getInstance().initialize(
                context, "YOUR_FACE_LICENSE_ID",
                "idl-license.face-android",
                new IInitCallback() {

                    @Override
                    public void initSuccess() {
                        Log.e(TAG, "\u521d\u59cb\u5316\u4eba\u8138\u8bc6\u522b\u6210\u529f");
                    }

                    @Override
                    public void initFailure(int errorCode, String msg) {
                        Log.e(TAG, "\u521d\u59cb\u5316\u4eba\u8138\u8bc6\u522b Init Failed [" + errorCode + "] " + msg);
                    }
                });
    }

    // 人脸识别相关参数设置（第二步）
    private static void setFaceConfig() {
        // 将需要的动作活体放置到集合中
        List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();
        livenessTypeList.add(LivenessTypeEnum.Eye);
        livenessTypeList.add(LivenessTypeEnum.Mouth);
        livenessTypeList.add(LivenessTypeEnum.HeadUp);
        livenessTypeList.add(LivenessTypeEnum.HeadDown);
        livenessTypeList.add(LivenessTypeEnum.HeadLeft);
        livenessTypeList.add(LivenessTypeEnum.HeadRight);
        // 从前五个动作活体里随机取一个给集合
        LivenessTypeEnum ltpe = livenessTypeList.get(new Random().nextInt(5));
        // The list is cut down to that one action, so a single liveness action is configured.
        livenessTypeList.clear();
        livenessTypeList.add(ltpe);
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        QualityConfigManager qualityConfigManager = QualityConfigManager.getInstance();
        // Mode 0 is the value of QUALITY_NORMAL.
        qualityConfigManager.readQualityFile(BaseApplication.application, 0);
        QualityConfig qc = qualityConfigManager.getConfig();
        if (qc != null) {
            // 质量检测
            // 设置模糊度阈值
            config.setBlurnessValue(qc.getBlur());
            // 设置最小光照阈值
            config.setBrightnessValue(qc.getMinIllum());
            // 设置最大光照阈值
            config.setBrightnessMaxValue(qc.getMaxIllum());
            // 设置左眼遮挡阈值
            config.setOcclusionLeftEyeValue(qc.getLeftEyeOcclusion());
            // 设置右眼遮挡阈值
            config.setOcclusionRightEyeValue(qc.getRightEyeOcclusion());
            // 设置鼻子遮挡阈值
            config.setOcclusionNoseValue(qc.getNoseOcclusion());
            // 设置嘴巴遮挡阈值
            config.setOcclusionMouthValue(qc.getMouseOcclusion());
            // 设置左脸颊遮挡阈值
            config.setOcclusionLeftContourValue(qc.getLeftContourOcclusion());
            // 设置右脸颊遮挡阈值
            config.setOcclusionRightContourValue(qc.getRightContourOcclusion());
            // 设置下巴遮挡阈值
            config.setOcclusionChinValue(qc.getChinOcclusion());
        } else {
            // Returning here skips every setting below, including the final setFaceConfig call.
            Log.e(TAG, "\u521d\u59cb\u5316\u5931\u8d25 = json\u914d\u7f6e\u6587\u4ef6\u89e3\u6790\u51fa\u9519");
            return;
        }

        // 检测角度
        // 设置人脸姿态角阈值
        config.setHeadPitchValue(8);
        config.setHeadYawValue(8);
        config.setHeadRollValue(8);
        // 设置可检测的最小人脸阈值
        config.setMinFaceSize(200);
        // 设置可检测到人脸的阈值
        config.setNotFaceValue(0.6f);

        // 设置闭眼阈值
        config.setEyeClosedValue(0.7f);

        // 设置图片缓存数量
        config.setCacheImageNum(3);

        // 设置活体动作
        config.setLivenessTypeList(livenessTypeList);
        // 设置动作活体是否随机
        config.setLivenessRandom(true);
        // 设置开启提示音
        config.setSound(true);

        // 原图缩放系数
        config.setScale(1f);

        // 抠图高
        config.setCropHeight(640);

        // 抠图宽
        config.setCropWidth(480);
        // 加密类型
        config.setSecType(0);

        // 检测超时设置
        config.setTimeDetectModule(15000);
        // 检测框的缩放比例
        config.setEnlargeRatio(1.5f);
        // 判断人脸远近比例（远）
        config.setFaceFarRatio(0.4f);
        // 判断人脸遮挡比例
        config.setFaceClosedRatio(1f);
        // Writes the filled config back into the SDK manager; this is reached only when a quality
        // config was loaded.
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * @param context     上下文
     * @param packageName 包名
     * @return 获取签名
     */
    private static String getMD5MessageDigest(Context context, String packageName) {
        // Looks up the named package's signatures, hashes the first one with MD5, and turns the 16
        // digest bytes into 32 lowercase hex characters.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName,
                            PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            messageDigest.update(sign.toByteArray());
            byte[] digestStr = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte pass : digestStr) {
                // Masking with 0xff turns the signed byte into 0 to 255, so byte -1 becomes 255
                // and prints as ff rather than ffffffff.
                int parseInt = pass & 0xff;
                String toHexString = Integer.toHexString(parseInt);
                // Single-digit values get a leading zero to keep two characters per byte; for
                // example, 10 gives a and becomes 0a.
                if (toHexString.length() == 1) {
                    toHexString = "0" + toHexString;
                }
                sb.append(toHexString);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an unknown package name, yields the literal text null rather
            // than a null reference.
            return "null";
        }
    }


}
