// Stand-in for the face SDK's detection settings (com.baidu.idl.face.platform.FaceConfig): takes what the app
// sets; no detector here reads it.
package com.baidu.idl.face.platform;

import java.util.List;

/**
 * Each setter drops its value and no getter exists, so nothing set can be read back, unlike the
 * SDK's FaceConfig, which keeps every setting for its detector.
 */
public class FaceConfig {
    public void setBlurnessValue(float value) {
    }

    public void setBrightnessValue(float value) {
    }

    public void setBrightnessMaxValue(float value) {
    }

    public void setEnlargeRatio(float value) {
    }

    public void setEyeClosedValue(float value) {
    }

    public void setFaceClosedRatio(float value) {
    }

    public void setFaceFarRatio(float value) {
    }

    public void setNotFaceValue(float value) {
    }

    public void setOcclusionValue(float value) {
    }

    public void setOcclusionChinValue(float value) {
    }

    public void setOcclusionLeftContourValue(float value) {
    }

    public void setOcclusionLeftEyeValue(float value) {
    }

    public void setOcclusionMouthValue(float value) {
    }

    public void setOcclusionNoseValue(float value) {
    }

    public void setOcclusionRightContourValue(float value) {
    }

    public void setOcclusionRightEyeValue(float value) {
    }

    public void setScale(float value) {
    }

    public void setCacheImageNum(int value) {
    }

    public void setCropHeight(int value) {
    }

    public void setCropWidth(int value) {
    }

    public void setFaceDecodeNumberOfThreads(int value) {
    }

    public void setHeadPitchValue(int value) {
    }

    public void setHeadRollValue(int value) {
    }

    public void setHeadYawValue(int value) {
    }

    public void setMinFaceSize(int value) {
    }

    public void setSecType(int value) {
    }

    public void setTimeDetectModule(int value) {
    }

    public void setCheckBlur(boolean value) {
    }

    public void setCheckIllum(boolean value) {
    }

    public void setCheckOcclu(boolean value) {
    }

    public void setCropFace(boolean value) {
    }

    public void setEyeClose(boolean value) {
    }

    public void setHeadPose(boolean value) {
    }

    public void setLivenessRandom(boolean value) {
    }

    public void setMouthClose(boolean value) {
    }

    public void setSound(boolean value) {
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> list) {
    }
}
