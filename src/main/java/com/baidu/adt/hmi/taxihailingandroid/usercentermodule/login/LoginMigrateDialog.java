/*
 * Shows a fixed, centred dialog that asks whether to migrate old account data. Either button
 * reports the choice through OnMigrateClickListener together with the dialog itself, and the
 * caller decides when to dismiss it. The confirm button works at once. The decline button only
 * gets a click handler after a countdown, which is disposed when the button leaves the window.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.widget.AbsDialog;
import com.blankj.utilcode.util.ScreenUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LoginMigrateDialog extends AbsDialog {

    public interface OnMigrateClickListener {
        void onMigrateClick(LoginMigrateDialog dialog, boolean isMigrate);
    }

    private OnMigrateClickListener l;

    public LoginMigrateDialog(Activity activity, OnMigrateClickListener l) {
        super(activity);
        this.l = l;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_account_migrate;
    }

    @Override
    protected boolean onShowPrepare(View contentView) {
        TextView tv = contentView.findViewById(R.id.dialog_btn_cancel);

        // 倒计时结束后才可选择不迁移
        final Disposable countdown = Flowable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> tv.setText(activity.getString(R.string.not_migrate_with_time, 3 - aLong)))
                .doOnComplete(() -> {
                    tv.setText(activity.getString(R.string.not_migrate));
                    tv.setEnabled(true);
                    tv.setOnClickListener(v -> l.onMigrateClick(this, false));
                }).subscribe();
        // Disposing on detach stops the countdown from touching the view once the dialog closes,
        // and the listener removes itself so it runs only once.
        tv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                countdown.dispose();
            }
        });

        // Reports true without dismissing; the caller closes the dialog after a successful sync.
        contentView.findViewById(R.id.dialog_btn_ok).setOnClickListener(v -> l.onMigrateClick(this, true));
        return true;
    }

    @Override
    protected int getWidth() {
        // Integer arithmetic takes 80% of the width and 60% of the height, so a 1080 by 1920
        // screen gives 864 by 1152.
        return ScreenUtils.getAppScreenWidth() * 8 / 10;
    }

    @Override
    protected int getHeight() {
        return ScreenUtils.getAppScreenHeight() * 6 / 10;
    }

    @Override
    protected boolean cancelable() {
        return false;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getWindowAnimation() {
        return 0;
    }
}
