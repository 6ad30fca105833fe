/*
 * Holds map constants: a latitude/longitude pair, zoom split points and levels, a style file name,
 * two feature flags and numeric limits. Only the coordinate pair is final; the other values are
 * mutable statics shared by every reader.
 */
package com.baidu.adt.hmi.taxihailingandroid.constant;

public class MapConstant {
    public final static double countryLat = 35.690004;
    public final static double countryLon = 104.582856;

    public static int maxShowNearCarNum = 10;

    public static float cityZoomSplit = 12.f;
    public static float cityZoomLevel = 11.5f;
    public static float countryZoomSplit = 9.f;
    public static float countryZoomLevel = 5.4f;
    public static String mapStyleName = "custom_2.sty";
    public static boolean isMapZoomOpen = true;
    public static boolean isFindCarOpen = false;
    public static int  fuzzySearchDis = 2000;
}
