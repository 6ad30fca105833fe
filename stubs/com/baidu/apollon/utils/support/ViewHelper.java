// Stand-in for the wallet SDK's view-property helper (com.baidu.apollon.utils.support.ViewHelper):
// sets the property on the view.
package com.baidu.apollon.utils.support;

import android.view.View;

public class ViewHelper {
    private ViewHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setScaleX(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    public static void setScaleY(View view, float scaleY) {
        view.setScaleY(scaleY);
    }

    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }

    public static void setPivotX(View view, int pivotX) {
        view.setPivotX(pivotX);
    }

    public static void setPivotY(View view, int pivotY) {
        view.setPivotY(pivotY);
    }
}
