/*
 * Builds one platform Dialog per instance on the first show and reuses it, together with its
 * inflated view, for every later show.
 */
package com.baidu.adt.hmi.taxihailingandroid.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog built from getContentLayoutId. The content is inflated once; onShowPrepare binds it
 * before every show, and returning false there keeps the dialog hidden. Size, gravity,
 * cancelability and window animation come from the overridable getters.
 */
public abstract class AbsDialog {

    protected Activity activity;
    private Dialog dialog;
    private View contentView;

    public AbsDialog(Activity activity) {
        this.activity = activity;
    }

    protected abstract int getContentLayoutId();

    protected abstract boolean onShowPrepare(View contentView);

    /**
     * The size, gravity, cancel and animation getters are read only when the window is first
     * built, so a value that changes later has no effect.
     */
    protected int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected boolean cancelable() {
        return true;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * A window animation style, or 0 for none.
     */
    protected int getWindowAnimation() {
        return 0;
    }

    public void show() {
        // Nothing is built or shown for a finishing activity, so no window is added to a screen
        // that is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            // The content is inflated with no parent, so the root layout params from its XML are
            // dropped and the window size set below decides the size instead.
            contentView = LayoutInflater.from(activity).inflate(getContentLayoutId(), null);
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            // One flag governs both the back key and a touch outside the window.
            dialog.setCancelable(cancelable());
            dialog.setCanceledOnTouchOutside(cancelable());
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the layout's own background show instead of
                // the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(getGravity());
                window.setLayout(getWidth(), getHeight());
                if (getWindowAnimation() != 0) {
                    window.setWindowAnimations(getWindowAnimation());
                }
            }
        }
        if (onShowPrepare(contentView)) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
