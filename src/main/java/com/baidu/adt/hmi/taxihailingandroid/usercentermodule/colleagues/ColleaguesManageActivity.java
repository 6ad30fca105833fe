/*
 * Shows the colleague-management screen from activity_colleagues_manage. It gets its
 * ColleaguesViewModel through ColleaguesViewModelFactory, which injects the one
 * ColleaguesRepository instance used by all colleague screens.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.colleagues;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;

/**
 * 同事管理页面
 */
public class ColleaguesManageActivity extends BaseActivity {
    private ColleaguesViewModel colleaguesViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colleaguesViewModel = ViewModelProviders.of(this, new ColleaguesViewModelFactory())
                .get(ColleaguesViewModel.class);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_colleagues_manage;
    }
}
