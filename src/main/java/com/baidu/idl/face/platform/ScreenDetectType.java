package com.baidu.idl.face.platform;

/**
 * 屏幕检测枚举
 */
public enum ScreenDetectType {
    /**
     * Declaration order fixes ordinal(); reordering changes it.
     */
    POR,  //竖排
    LAND; // 横屏
}
