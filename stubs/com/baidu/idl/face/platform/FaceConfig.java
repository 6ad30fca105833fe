// Stand-in for the face SDK's detection settings (com.baidu.idl.face.platform.FaceConfig): keeps what the app sets.
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

public class FaceConfig {
    private float blurnessValue;
    private float brightnessValue;
    private float brightnessMaxValue;
    private float enlargeRatio;
    private float eyeClosedValue;
    private float faceClosedRatio;
    private float faceFarRatio;
    private float notFaceValue;
    private float occlusionValue;
    private float occlusionChinValue;
    private float occlusionLeftContourValue;
    private float occlusionLeftEyeValue;
    private float occlusionMouthValue;
    private float occlusionNoseValue;
    private float occlusionRightContourValue;
    private float occlusionRightEyeValue;
    private float scale;
    private int cacheImageNum;
    private int cropHeight;
    private int cropWidth;
    private int faceDecodeNumberOfThreads;
    private int headPitchValue;
    private int headRollValue;
    private int headYawValue;
    private int minFaceSize;
    private int secType;
    private int timeDetectModule;
    private boolean checkBlur;
    private boolean checkIllum;
    private boolean checkOcclu;
    private boolean cropFace;
    private boolean eyeClose;
    private boolean headPose;
    private boolean livenessRandom;
    private boolean mouthClose;
    private boolean sound;
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();

    public void setBlurnessValue(float value) {
        blurnessValue = value;
    }

    public void setBrightnessValue(float value) {
        brightnessValue = value;
    }

    public void setBrightnessMaxValue(float value) {
        brightnessMaxValue = value;
    }

    public void setEnlargeRatio(float value) {
        enlargeRatio = value;
    }

    public void setEyeClosedValue(float value) {
        eyeClosedValue = value;
    }

    public void setFaceClosedRatio(float value) {
        faceClosedRatio = value;
    }

    public void setFaceFarRatio(float value) {
        faceFarRatio = value;
    }

    public void setNotFaceValue(float value) {
        notFaceValue = value;
    }

    public void setOcclusionValue(float value) {
        occlusionValue = value;
    }

    public void setOcclusionChinValue(float value) {
        occlusionChinValue = value;
    }

    public void setOcclusionLeftContourValue(float value) {
        occlusionLeftContourValue = value;
    }

    public void setOcclusionLeftEyeValue(float value) {
        occlusionLeftEyeValue = value;
    }

    public void setOcclusionMouthValue(float value) {
        occlusionMouthValue = value;
    }

    public void setOcclusionNoseValue(float value) {
        occlusionNoseValue = value;
    }

    public void setOcclusionRightContourValue(float value) {
        occlusionRightContourValue = value;
    }

    public void setOcclusionRightEyeValue(float value) {
        occlusionRightEyeValue = value;
    }

    public void setScale(float value) {
        scale = value;
    }

    public void setCacheImageNum(int value) {
        cacheImageNum = value;
    }

    public void setCropHeight(int value) {
        cropHeight = value;
    }

    public void setCropWidth(int value) {
        cropWidth = value;
    }

    public void setFaceDecodeNumberOfThreads(int value) {
        faceDecodeNumberOfThreads = value;
    }

    public void setHeadPitchValue(int value) {
        headPitchValue = value;
    }

    public void setHeadRollValue(int value) {
        headRollValue = value;
    }

    public void setHeadYawValue(int value) {
        headYawValue = value;
    }

    public void setMinFaceSize(int value) {
        minFaceSize = value;
    }

    public void setSecType(int value) {
        secType = value;
    }

    public void setTimeDetectModule(int value) {
        timeDetectModule = value;
    }

    public void setCheckBlur(boolean value) {
        checkBlur = value;
    }

    public void setCheckIllum(boolean value) {
        checkIllum = value;
    }

    public void setCheckOcclu(boolean value) {
        checkOcclu = value;
    }

    public void setCropFace(boolean value) {
        cropFace = value;
    }

    public void setEyeClose(boolean value) {
        eyeClose = value;
    }

    public void setHeadPose(boolean value) {
        headPose = value;
    }

    public void setLivenessRandom(boolean value) {
        livenessRandom = value;
    }

    public void setMouthClose(boolean value) {
        mouthClose = value;
    }

    public void setSound(boolean value) {
        sound = value;
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> list) {
        livenessTypeList = list;
    }

    public List<LivenessTypeEnum> getLivenessTypeList() {
        return livenessTypeList;
    }
}
