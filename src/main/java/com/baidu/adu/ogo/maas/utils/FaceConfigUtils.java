/*
 * Configures and starts the face detection SDK. init first writes the liveness actions and quality
 * thresholds into the SDK's shared singleton config, then initializes the SDK with a license id
 * and file name. Only initialization failures are reported, by logging the error code and message.
 * A separate helper computes a lowercase hex digest of a package's first signing certificate.
 */
package com.baidu.adu.ogo.maas.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class FaceConfigUtils {

    /**
     * setFaceConfig runs before initialize, so the thresholds are already in the singleton when
     * the SDK starts.
     */
    public static void init(Context context) {
        setFaceConfig();
        String initLicenseSdk = "FACE_LICENSE_ID";
        String initLicenseFileName = "idl-license-release3.face-android";
        // Success is silent; callers get no signal from this method either way, so a failed start
        // shows up only in the log.
        FaceSDKManager.getInstance().initialize(context, initLicenseSdk, initLicenseFileName,
            new IInitCallback() {
                @Override
                public void initSuccess() {
                }

                @Override
                public void initFailure(int errorCode, String errorMsg) {
                Log.e("FaceConfigUtils","@@...初始化人脸识别sdk release...Init Failed [" + errorCode + "] " + errorMsg);
                }
        });
    }

    /**
     * 设置相关sdk参数
     */
    private static void setFaceConfig() {
        //活体动作列表
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        livenessList.add(LivenessTypeEnum.Eye); //眨眼
        livenessList.add(LivenessTypeEnum.Mouth); //张嘴
        livenessList.add(LivenessTypeEnum.HeadUp); //上扬
        livenessList.add(LivenessTypeEnum.HeadDown); //下拉
        livenessList.add(LivenessTypeEnum.HeadLeft); //左转
        livenessList.add(LivenessTypeEnum.HeadRight);//右转
        livenessList.add(LivenessTypeEnum.HeadLeftOrRight);//左右转
        // The config is read from the singleton, changed in place and written back, so settings
        // this method does not touch keep their current values.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(livenessList);
        // 开启/关闭随机活体
        config.setLivenessRandom(false);
        //设置模糊度阈值
        config.setBlurnessValue(0.4f);
        //设置最小光照阈值
        config.setBrightnessValue(40.0f);
        //设置俯仰角度阈值
        config.setHeadPitchValue(18);
        //设置翻滚角度阈值
        config.setHeadRollValue(15);
        //设置偏航角度阈值
        config.setHeadYawValue(15);
        //设置可检测到人脸的阈值
        config.setMinFaceSize(200);
        //设置非人脸的阈值
        config.setNotFaceValue(0.6f);
        //设置人脸遮挡的阈值
        config.setOcclusionValue(0.5f);
        //设置是否进行人脸模糊检测
        config.setCheckBlur(true);
        //设置是否进行光照检测
        config.setCheckIllum(false);
        //设置是否进行人脸遮挡检测
        config.setCheckOcclu(true);
        //设置是否进行闭嘴检测
        config.setMouthClose(true);
        //设置是否进行闭眼检测
        config.setEyeClose(true);
        //设置是否抠图
        config.setCropFace(true);
        //设置是否进行头部姿态角度检测
        config.setHeadPose(true);

        //解码线程
        config.setFaceDecodeNumberOfThreads(4);
        //设置声音
        config.setSound(true);

        // Writing the config back stores the changes in the SDK manager's singleton.
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * Returns the lowercase hex digest of the package's first signature, or the literal text
     * "null" when anything in the try block throws, such as an unknown package name.
     */
    private static String getMD5MessageDigest(Context context, String pckName) {
        //包管理
        PackageManager pm = context.getPackageManager();
        String sig = null;
        try {
            //获取指定包的签名信息
            PackageInfo pac = pm.getPackageInfo(pckName, PackageManager.GET_SIGNATURES);
            Signature[] signs = pac.signatures;
            // Only the first certificate is hashed; an empty signature array throws here and ends
            // in the "null" result.
            Signature sign = signs[0];

            //alg 是算法
            MessageDigest alg = MessageDigest.getInstance("md5");
            alg.update(sign.toByteArray());
            //将所有字节数组 生成一个哈希值
            byte[] digest = alg.digest();
            StringBuilder hexString = new StringBuilder("");
            for (byte aDigest : digest) {
                // Masking with 0xFF gives a value from 0 to 255, so a byte of -1 becomes "ff"
                // rather than a sign-extended string.
                String temp = Integer.toHexString((aDigest & 0xFF));
                // Single-digit values are zero-padded, for example 0x0A gives "a" and then "0a",
                // so each of the 16 digest bytes adds exactly two characters and the result is 32
                // characters long.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                hexString.append(temp);
            }
            sig = hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "null";
        }
        return sig;
    }
}
