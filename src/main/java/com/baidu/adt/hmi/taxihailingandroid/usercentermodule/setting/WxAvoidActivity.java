/*
 * Shows the activity_wx_avoid layout through BaseActivity and adds nothing beyond the default
 * onCreate.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.setting;

import android.os.Bundle;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;

public class WxAvoidActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_wx_avoid;
    }
}
