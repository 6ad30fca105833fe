package com.baidu.adt.hmi.taxihailingandroid.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * A full-width dialog at the bottom of the screen that slides in and out.
 */
public abstract class AbsBottomDialog extends AbsDialog {

    public AbsBottomDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getWindowAnimation() {
        return android.R.style.Animation_InputMethod;
    }
}
