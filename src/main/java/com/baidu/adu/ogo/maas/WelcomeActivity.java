/*
 * Chooses the first screen after launch from values in SharedPreferences, then finishes itself. On
 * a first open it stores the current version name and goes to the guide. On later opens it goes to
 * the privacy grant screen when the stored version differs from the installed one or the policy
 * was not agreed. Otherwise it goes to the main screen.
 */
package com.baidu.adu.ogo.maas;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.GrantPermissionActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.GuideActivity;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.utils.ApkVersionInfoUtils;
import com.baidu.adu.ogo.maas.view.MaasMainActivity;
import com.blankj.utilcode.util.SPUtils;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseActivity {
    private static final String TAG = "WelcomeActivity";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String versionName = ApkVersionInfoUtils.getVersionName(this);
        // Defaults to true, so a missing key counts as a first open; this activity never writes
        // the key.
        boolean isFirstOpen = SPUtils.getInstance().getBoolean("key_is_first_open", true);
        if (isFirstOpen) {
            //首次使用
            SPUtils.getInstance().put("key_app_version",versionName);
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            // Read before the version check, but the mismatch branch below ignores it and forces
            // the grant screen anyway.
            boolean isAgreeProtocol = SPUtils.getInstance().getBoolean("key_is_agree_privacy_policy", false);
            String appVersion = SPUtils.getInstance().getString("key_app_version");

            //app更新了版本要重新提示用户同意
            if(!versionName.equals(appVersion)){
                //去除SP里记录的已经同意状态
                SPUtils.getInstance().put("key_is_agree_privacy_policy", false);
                //回写app version
                SPUtils.getInstance().put("key_app_version",versionName);
                //跳转到同意隐私文件界面
                startActivity(new Intent(this, GrantPermissionActivity.class));
            }else if(!isAgreeProtocol){
                startActivity(new Intent(this, GrantPermissionActivity.class));
            } else {
                // Reached only when the stored version equals the current one and agreement is
                // recorded.
                startActivity(new Intent(this, MaasMainActivity.class));
            }
        }
        // Finishes on every branch, so back navigation from the next screen does not return here.
        finish();
    }
}
