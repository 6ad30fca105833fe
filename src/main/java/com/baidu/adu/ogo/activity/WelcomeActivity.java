/*
 * Chooses the launch screen from stored preferences after starting the stats service. A first open
 * goes to the guide. Otherwise, a changed app version or a missing privacy agreement goes to the
 * permission screen, and all other cases go to login or uniApp.
 */
package com.baidu.adu.ogo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.base.BaseDBActivity;
import com.baidu.adu.ogo.databinding.ActivityWelcomeBinding;
import com.baidu.adu.ogo.utils.JumpActivityUtils;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;

public class WelcomeActivity extends BaseDBActivity<ActivityWelcomeBinding> {

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        //统计埋点
        StatService.start(this);
        //1、判断是否是首次打开
        String curVersion = AppUtils.getAppVersionName();
        // The default true makes a fresh install count as a first open. The version is saved now,
        // so the launch after the guide is not treated as an upgrade.
        if (SPUtils.getInstance().getBoolean("key_is_first_open", true)) {
            SPUtils.getInstance().put("key_app_version", curVersion);
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            // 2、判断是否同意过隐私协议，如果没有显示权限
            boolean agree = SPUtils.getInstance().getBoolean("key_is_agree_privacy_policy", false);
            // 3、先判断版本，更新了重新同意隐私协议
            if (!curVersion.equals(SPUtils.getInstance().getString("key_app_version"))) {
                // On a version change the agreement is cleared and the new version stored, so
                // consent is asked once per version.
                SPUtils.getInstance().put("key_is_agree_privacy_policy", false);
                SPUtils.getInstance().put("key_app_version", curVersion);
                startActivity(new Intent(this, GrantPermissionActivity.class));
            } else if (!agree) {
                startActivity(new Intent(this, GrantPermissionActivity.class));
            } else {
                //跳转登录或uniApp
                JumpActivityUtils.jumpLoginOrUniApp(this);
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_welcome;
    }

}
