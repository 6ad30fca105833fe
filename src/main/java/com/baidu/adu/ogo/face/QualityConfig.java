/*
 * Holds the thresholds of one face-quality mode: a blur limit, an illumination range bounded by
 * minIllum and maxIllum, and one occlusion limit for each of seven face parts.
 * QualityConfigManager builds an instance from one mode object of its JSON file. All values are
 * set once in the constructor and are only read afterwards, since the class has getters and no
 * setters.
 */
package com.baidu.adu.ogo.face;

/**
 * 人脸质量阈值：一种质量模式下的模糊度、光照和各部位遮挡阈值
 */
public class QualityConfig {
    private float blur;
    private float minIllum;
    private float maxIllum;
    private float leftEyeOcclusion;
    private float rightEyeOcclusion;
    private float noseOcclusion;
    private float mouseOcclusion;
    private float leftContourOcclusion;
    private float rightContourOcclusion;
    private float chinOcclusion;

    /**
     * The ten floats share one type, so two arguments passed in swapped order still compile; the
     * order must match QualityConfigManager's call. Values are stored as given, with no range
     * check.
     */
    public QualityConfig(float blur, float minIllum, float maxIllum, float leftEyeOcclusion,
                         float rightEyeOcclusion, float noseOcclusion, float mouseOcclusion,
                         float leftContourOcclusion, float rightContourOcclusion, float chinOcclusion) {
        this.blur = blur;
        this.minIllum = minIllum;
        this.maxIllum = maxIllum;
        this.leftEyeOcclusion = leftEyeOcclusion;
        this.rightEyeOcclusion = rightEyeOcclusion;
        this.noseOcclusion = noseOcclusion;
        this.mouseOcclusion = mouseOcclusion;
        this.leftContourOcclusion = leftContourOcclusion;
        this.rightContourOcclusion = rightContourOcclusion;
        this.chinOcclusion = chinOcclusion;
    }

    public float getBlur() {
        return blur;
    }

    public float getMinIllum() {
        return minIllum;
    }

    public float getMaxIllum() {
        return maxIllum;
    }

    public float getLeftEyeOcclusion() {
        return leftEyeOcclusion;
    }

    public float getRightEyeOcclusion() {
        return rightEyeOcclusion;
    }

    public float getNoseOcclusion() {
        return noseOcclusion;
    }

    public float getMouseOcclusion() {
        return mouseOcclusion;
    }

    public float getLeftContourOcclusion() {
        return leftContourOcclusion;
    }

    public float getRightContourOcclusion() {
        return rightContourOcclusion;
    }

    public float getChinOcclusion() {
        return chinOcclusion;
    }
}
