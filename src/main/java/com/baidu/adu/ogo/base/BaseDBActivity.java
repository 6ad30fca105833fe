/*
 * Sets a translucent status bar with dark status-bar text, inflates the data-binding layout the
 * subclass chooses, and then hands control to initialize. If getContentLayoutId returns 0, no
 * binding is made and initialize is skipped, so mBinding stays null. A loading dialog is built on
 * first use and shown or dismissed on request, and onDestroy releases both the dialog and the
 * binding.
 */
package com.baidu.adu.ogo.base;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.adu.ogo.utils.DialogUtils;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseDBActivity<D extends ViewDataBinding> extends AppCompatActivity {

    public D mBinding;
    protected AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        // A layout id of 0 ends setup here, before any binding or initialize call.
        if (this.getContentLayoutId() == 0) {
            return;
        }
        mBinding = DataBindingUtil.setContentView(this, getContentLayoutId());
        // Lets LiveData bound in the layout follow this activity's lifecycle.
        mBinding.setLifecycleOwner(this);
        initialize(savedInstanceState);
    }

    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
        // no binding exists when the activity has no content layout
        if (mBinding != null) {
            mBinding.unbind();
        }
    }

    public abstract int getContentLayoutId();

    protected void initialize(Bundle savedInstanceState) {

    }


    /**
     * The dialog is built once and reused, and a second call while it is showing does nothing.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.getLoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
