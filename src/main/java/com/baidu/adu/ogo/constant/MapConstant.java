/*
 * Shared map settings: two fixed float zoom thresholds, plus a style file name and two flags left
 * non-final, so any class can change them at runtime.
 */
package com.baidu.adu.ogo.constant;

public class MapConstant {
    /**
     * 地图模式切换的缩放级别
     */
    public static final float COUNTRY_ZOOM_SPLIT = 9.0f;
    public static final float CITY_ZOOM_SPLIT = 12.0f;
    /**
     * 地图style名字
     */
    public static String mapStyleName = "custom_2.sty";

    /**
     * 地图模式切换开关
     */
    public static boolean isMapZoomOpen = true;

    /**
     * 是否开启一键寻车
     */
    public static boolean isFindCarOpen = false;
}
