/*
 * Builds and immediately shows the app's standard dialogs: a cancellable loading dialog drawn from
 * a layout resource, and a title-and-message alert with one or two buttons. Each method returns
 * the dialog while it is already on screen, so the caller only needs to keep it in order to
 * dismiss it later.
 */
package com.baidu.adu.ogo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.baidu.base.R;

public class DialogUtils {

    public static AlertDialog getLoadingDialog(Activity activity) {
        AlertDialog loadingDialog = new AlertDialog.Builder(activity).create();
        // An empty ColorDrawable replaces the default window frame, so only the layout's own
        // background shows.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        loadingDialog.setCancelable(true);     //设置可以取消
        loadingDialog.show();
        // The layout is set only after show(), because showing an AlertDialog installs its own
        // content and would replace a view set any earlier.
        loadingDialog.setContentView(R.layout.dialog_loading); //设置要显示的布局
        loadingDialog.setCanceledOnTouchOutside(true);    //设置点击对话框以外的区域对对话框Cancel掉(true)或不Cancel掉(false) .
        return loadingDialog;
    }

    private static boolean bottomShow;

    public static AlertDialog getAlertDialog(Activity activity, String title, String message, String positiveButtonTitle, String negativeButtonTitle, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
        AlertDialog.Builder agreementDialog = new AlertDialog.Builder(activity);
        agreementDialog.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveButtonTitle, positiveClickListener);
        // The negative button is added only when its label is non-empty and a listener is given;
        // otherwise the alert has just one button.
        if (!TextUtils.isEmpty(negativeButtonTitle) && negativeClickListener != null) {
            agreementDialog.setNegativeButton(negativeButtonTitle, negativeClickListener);
        }
        AlertDialog alertDialog = agreementDialog.create();
        alertDialog.show();
        return alertDialog;
    }

    public static AlertDialog getAlertDialog(Activity activity, String title, String message, String positiveButtonTitle, DialogInterface.OnClickListener positiveClickListener) {
        // Passing nulls for the negative label and listener always leaves this alert with a single
        // positive button.
        return getAlertDialog(activity, title, message, positiveButtonTitle, null, positiveClickListener, null);
    }



}
