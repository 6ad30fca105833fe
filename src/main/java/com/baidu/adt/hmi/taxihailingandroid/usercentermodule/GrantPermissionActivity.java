/*
 * Asks for storage and location permissions before going on to the main page. onCreate collects
 * the permissions not yet granted, and then the agreement dialog's callback or the open button
 * starts the request. The outcome does not change the path: whether the permissions are granted,
 * denied or already held, nextActivity opens the main page by its intent action and finishes this
 * screen.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.utils.DialogUtils2;
import com.blankj.utilcode.util.PermissionUtils;

import java.util.ArrayList;

public class GrantPermissionActivity extends BaseActivity {
    private ArrayList<String> permissionsList;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_permission_grant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        DialogUtils2.getAgreeMentDialog(this, view -> {
            requestPermission();
        });
        findViewById(R.id.open_btn).setOnClickListener(v -> {
            requestPermission();
        });
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    private void init() {
        String[] permissions = new String[]{WRITE_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION};
        permissionsList = new ArrayList<>();
        for (String i : permissions) {
            // checkSelfPermission returns 0, PERMISSION_GRANTED, for granted ones, so only the
            // missing permissions are kept; the list is built once, in onCreate.
            if (checkSelfPermission(i) != 0) {
                permissionsList.add(i);
            }
        }

    }

    private void requestPermission() {
        // An empty list means every permission is already granted, so the screen goes straight on.
        if (!permissionsList.isEmpty()) {
            // toArray fills this array because it is exactly the list's size.
            String[] permissions = new String[permissionsList.size()];
            PermissionUtils.permission(permissionsList.toArray(permissions))
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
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
        Intent intent = new Intent();
        // The main page is started by an implicit action, so an installed activity must declare it
        // in an intent filter, or startActivity throws ActivityNotFoundException.
        intent.setAction("com.baidu.adu.ogo.mainpage.view.MaasMainActivity");
        startActivity(intent);
        finish();
    }
}
