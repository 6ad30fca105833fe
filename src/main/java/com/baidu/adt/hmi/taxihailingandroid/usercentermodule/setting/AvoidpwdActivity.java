/*
 * Settings page with two password-free payment entries. Each box opens a detail screen when
 * tapped, and the layout is supplied to the base class through getContentLayoutId.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;

public class AvoidpwdActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("免密支付设置");

        // Only these two views get this listener, so onClick sees only their ids; the default
        // branch does nothing.
        findViewById(R.id.wx_avoidpwd_box).setOnClickListener(this);
        findViewById(R.id.zfb_avoidpwd_box).setOnClickListener(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_avoidpwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_avoidpwd_box:
                startActivity(new Intent(this, WxAvoidActivity.class));
                break;
            case R.id.zfb_avoidpwd_box:
                startActivity(new Intent(this, WxAvoidActivity.class));
                break;
            default:
                break;
        }
    }
}
