/*
 * Lets a developer pick one of four back-end environments with radio buttons. Each choice is saved
 * at once under "sp_key_environment", and its base URL is shown through the bound envInfo field.
 * Leaving through the apply button or back shows a dialog whose action restarts the app so the
 * saved choice takes effect.
 */
package com.baidu.adu.ogo.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ObservableField;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.base.BaseDBActivity;
import com.baidu.adu.ogo.databinding.ActivityChangeEnvBinding;
import com.baidu.adu.ogo.network.NetManager;
import com.baidu.adu.ogo.utils.DialogUtils;
import com.baidu.adu.ogo.utils.JumpActivityUtils;
import com.blankj.utilcode.util.SPUtils;

/**
 * 研发环境切换
 */
public class ChangeEnvActivity extends BaseDBActivity<ActivityChangeEnvBinding> implements View.OnClickListener {

    public final ObservableField<String> envInfo = new ObservableField<String>();
    /**
     * Index into envStr, 0 to 3, matching the values passed to changeEnv; it starts at 3, the
     * production entry.
     */
    int env = 3;
    String[] envStr = new String[]{"研发环境", "测试环境", "路测环境", "生产环境"};
    private String baseUrl;
    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        mBinding.setOnClickListener(this);
        mBinding.setChangeInfo(envInfo);

        // Maps each radio button to its index: development 0, test 1, road test 2, production 3.
        mBinding.rbEnvCheck.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == mBinding.rbRds.getId()) {
                changeEnv(0);
            } else if (checkedId == mBinding.rbTest.getId()) {
                changeEnv(1);
            } else if (checkedId == mBinding.rbPre.getId()) {
                changeEnv(2);
            }
            if (checkedId == mBinding.rbRelease.getId()) {
                changeEnv(3);
            }
        });
        // Clicking the release button runs the listener when it changes the check, writing index 3
        // and filling baseUrl before any dialog can show it.
        mBinding.rbRelease.performClick();
    }

    @Override
    public void onClick(View v) {
        if (v == mBinding.tvApply) {
            showDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it shows the same restart dialog as the apply
        // button.
        showDialog();
    }

    private void showDialog() {
        DialogUtils.getAlertDialog(this, "提示", "您当前选择的环境是《" + envStr[env] + "》, 域名：" + baseUrl, "重启应用", (dialog, which) -> {
            JumpActivityUtils.reStartApp();
        });
    }

    private void changeEnv(int env) {
        this.env = env;
        // Written on every selection, not only on apply, so the stored environment changes even if
        // the app is not restarted from the dialog.
        SPUtils.getInstance().put("sp_key_environment", env);
        baseUrl = NetManager.getEnvironmentInfo(env).getBaseUrl();
        envInfo.set(baseUrl);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_change_env;
    }
}
