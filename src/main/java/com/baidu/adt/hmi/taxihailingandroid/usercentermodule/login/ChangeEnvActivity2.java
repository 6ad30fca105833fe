/*
 * Lets the user pick one of four server environments and apply it. On create, the radio button
 * whose base URL equals NetManager's current one is checked, and release is checked when none
 * match. Tapping a button only records that environment's three URLs and channel. Apply pushes any
 * recorded values to NetManager, then logs out and reopens the main screen.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;

/**
 * 用于更改接口的域名
 */
public class ChangeEnvActivity2 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ChangeEnvActivity2";
    private RadioButton rbRds;
    private RadioButton rbTest;
    private RadioButton rbPre;
    private RadioButton rbRelease;
    private TextView tvApply;

    /**
     * Stays -1 until a radio button is tapped, and apply skips the channel update in that case.
     */
    private int channel = -1;
    /**
     * Index 0 is the OP URL, 1 the base URL and 2 the H5 mobile URL, in the order
     * NetManager.setBaseUrl takes them.
     */
    private String[] urlEnvs = new String[3];// OP接口 基础接口 H5地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("切换环境");
        rbRds = findViewById(R.id.rb_rds);
        rbTest = findViewById(R.id.rb_test);
        rbPre = findViewById(R.id.rb_pre);
        rbRelease = findViewById(R.id.rb_release);
        tvApply = findViewById(R.id.tv_apply);
        rbRds.setOnClickListener(this);
        rbTest.setOnClickListener(this);
        rbPre.setOnClickListener(this);
        rbRelease.setOnClickListener(this);
        tvApply.setOnClickListener(this);

        rbRds.setText("研发联调" + ChangeEnvActivity2.RdsEvn.BASE_URL);
        rbTest.setText("模块测试" + ChangeEnvActivity2.TestEvn.BASE_URL);
        rbPre.setText("路测测试" + ChangeEnvActivity2.PreEvn.BASE_URL);
        rbRelease.setText("线上环境" + ChangeEnvActivity2.ReleaseEvn.BASE_URL);
        // Only BASE_URL is compared, so any base URL that is not one of the first three checks the
        // release button.
        if (NetManager.getBaseUrl().equals(RdsEvn.BASE_URL)) {
            rbRds.setChecked(true);
        } else if (NetManager.getBaseUrl().equals(TestEvn.BASE_URL)) {
            rbTest.setChecked(true);
        } else if (NetManager.getBaseUrl().equals(PreEvn.BASE_URL)) {
            rbPre.setChecked(true);
        } else {
            rbRelease.setChecked(true);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_change_env2;
    }

    @Override
    public void onClick(View v) {
        // A later tap on another button overwrites the recorded values, so apply uses the last one
        // chosen.
        int resId = v.getId();
        if (resId == R.id.rb_rds) {
            urlEnvs[0] = RdsEvn.BASE_OP_URL;
            urlEnvs[1] = RdsEvn.BASE_URL;
            urlEnvs[2] = RdsEvn.BASE_H5_MOBILE_URL;
            channel = RdsEvn.CHANNEL;
        } else if (resId == R.id.rb_test) {
            urlEnvs[0] = TestEvn.BASE_OP_URL;
            urlEnvs[1] = TestEvn.BASE_URL;
            urlEnvs[2] = TestEvn.BASE_H5_MOBILE_URL;
            channel = TestEvn.CHANNEL;
        } else if (resId == R.id.rb_pre) {
            urlEnvs[0] = PreEvn.BASE_OP_URL;
            urlEnvs[1] = PreEvn.BASE_URL;
            urlEnvs[2] = PreEvn.BASE_H5_MOBILE_URL;
            channel = PreEvn.CHANNEL;
        } else if (resId == R.id.rb_release) {
            urlEnvs[0] = ReleaseEvn.BASE_OP_URL;
            urlEnvs[1] = ReleaseEvn.BASE_URL;
            urlEnvs[2] = ReleaseEvn.BASE_H5_MOBILE_URL;
            channel = ReleaseEvn.CHANNEL;
        } else if (resId == R.id.tv_apply) {
            // Tapping apply with no button tapped changes neither channel nor URLs but still logs
            // out. For example, tapping the pre button then apply sets channel 3 and the three pre
            // URLs.
            if (channel != -1) NetManager.setChannel(channel);
            if (!TextUtils.isEmpty(urlEnvs[0])) {
                NetManager.setBaseUrl(urlEnvs[0], urlEnvs[1], urlEnvs[2]);
            }
            logout();
        }
    }

    /**
     * Clears the login through LoginManager, then starts the main screen by class name and
     * finishes this screen, so the next session starts under the chosen environment.
     */
    private void logout() {
        Util.showToast("设置成功");
        LoginManager.logout();
        // The target is named by a string, so a renamed or missing class only fails when this
        // runs.
        Intent mainIntent = new Intent();
        mainIntent.setClassName(this, "com.baidu.adu.ogo.maas.view.MaasMainActivity");
        startActivity(mainIntent);
        finish();
    }

    /**
     * The four environment classes each hold a channel and three URLs. Rds and Test use channel 1,
     * and Pre and Release use channel 3.
     */
    public static class RdsEvn {
        public static final int CHANNEL = 1;
        public static final String BASE_URL = "https://rds.service.example";
        public static final String BASE_OP_URL = "https://rds.service.example";
        public static final String BASE_H5_MOBILE_URL = "https://rds.service.example/mobile/";
    }

    public static class TestEvn {
        public static final int CHANNEL = 1;
        public static final String BASE_URL = "https://test.service.example";
        public static final String BASE_OP_URL = "https://test.service.example";
        public static final String BASE_H5_MOBILE_URL = "https://test.service.example/mobile/";
    }

    public static class PreEvn {
        public static final int CHANNEL = 3;
        public static final String BASE_URL = "https://pre.service.example";
        public static final String BASE_OP_URL = "https://pre.service.example";
        public static final String BASE_H5_MOBILE_URL = "https://pre.service.example/mobile/";
    }

    public static class ReleaseEvn {
        public static final int CHANNEL = 3;
        public static final String BASE_URL = "https://service.example";
        public static final String BASE_OP_URL = "https://service.example";
        public static final String BASE_H5_MOBILE_URL = "https://service.example/mobile/";
    }
}
