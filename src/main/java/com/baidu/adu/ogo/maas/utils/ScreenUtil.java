/*
 * Gives the screen height in pixels and converts dp through DensityUtils, so both classes round
 * the same way.
 */
package com.baidu.adu.ogo.maas.utils;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }
}
