/*
 * Startup step before login or the home page. On creation it lists which of storage, coarse
 * location and fine location are not yet granted. It shows an agreement dialog whose action moves
 * on, and wires the open button to request the missing permissions. Every path ends in
 * JumpActivityUtils.jumpLoginOrUniApp.
 */
package com.baidu.adu.ogo.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.base.BaseDBActivity;
import com.baidu.adu.ogo.databinding.ActivityPermissionGrantBinding;
import com.baidu.adu.ogo.utils.DialogUtils2;
import com.baidu.adu.ogo.utils.JumpActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;

import java.util.ArrayList;

/**
 * @description <p>启动时申请权限</p>
 */
public class GrantPermissionActivity extends BaseDBActivity<ActivityPermissionGrantBinding> {
    /**
     * Filled once by init in onCreate, before the button can call requestPermission, which relies
     * on it being non-null.
     */
    private ArrayList<String> permissionsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // Accepting the agreement dialog skips the permission request and goes straight to the
        // next screen.
        DialogUtils2.getAgreeMentDialog(this, v -> {
            nextActivity();
        });
        findViewById(R.id.open_btn).setOnClickListener(v -> {
            requestPermission();
        });
    }

    private void init() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        //用于保存尚未授予的权限
        permissionsList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Only permissions not yet granted are kept, so on a later launch with all three
            // granted the list is empty.
            if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) permissionsList.add(permissions[i]);
        }
    }

    private void requestPermission() {
        // With nothing missing, the button moves on without asking the system.
        if (!permissionsList.isEmpty()) {
            // The array is sized to the list, so toArray fills and returns this same array.
            String[] permissions = new String[permissionsList.size()];
            PermissionUtils.permission(permissionsList.toArray(permissions)).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    // Granted and denied both move on; the app continues without the permissions
                    // and later features must check them again.
                    nextActivity();
                }

                @Override
                public void onDenied() {
                    nextActivity();
                }
            }).request();
        } else {
            nextActivity();
        }
    }

    private void nextActivity() {
        // Which screen opens, login or home, is decided inside JumpActivityUtils.
        JumpActivityUtils.jumpLoginOrUniApp(this);          // 进入登录页或首页
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_permission_grant;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }
}
