/*
 * Shared activity shell that sets a translucent status bar with dark icons, inflates activity_base
 * and places the subclass layout from getContentLayoutId inside its content box. It then wires the
 * title bar and back button found in the combined view. Subclasses choose the layout and whether
 * the title bar shows. The loading dialog is built the first time showLoading is called and
 * dismissed in onDestroy, so it does not outlive the window.
 */
package com.baidu.adt.hmi.taxihailingandroid;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.adt.hmi.taxihailingandroid.utils.DialogUtils;
import com.baidu.adt.hmi.taxihailingandroid.widget.TitleBar;
import com.baidu.hmi.common.HmiBaseActivity;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseActivity extends HmiBaseActivity {
    protected TitleBar titleBar;
    protected AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_base);
        ((ViewGroup) findViewById(R.id.base_content_box)).addView(View.inflate(this, getContentLayoutId(), null));
        titleBar = findViewById(R.id.title_bar);
        // showTitleBar is read only once, here; to change visibility later, call setShowTitleBar
        // or setHideTitleBar.
        if (!showTitleBar() && titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
        View ivBack = findViewById(R.id.iv_back);
        if (ivBack != null) {
            ivBack.setOnClickListener(view -> finish());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }

    protected abstract int getContentLayoutId();

    protected boolean showTitleBar() {
        return true;
    }

    public void setTitle(String title) {
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public void showLoading() {
        // Created once and reused, so repeated calls show the same dialog instead of stacking new
        // ones.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.getLoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Requires a title_bar in the layout, because titleBar is used here without the null check
     * that onCreate makes.
     */
    public void setShowTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    public void setHideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

}
