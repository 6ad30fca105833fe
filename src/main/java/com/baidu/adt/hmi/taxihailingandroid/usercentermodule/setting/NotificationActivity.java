/*
 * Shows whether the app's notifications are enabled and sends the user to the system settings to
 * change them. The switch and the hint are recomputed from the system state in onCreate, on every
 * onRestart and after the settings tap. The displayed state therefore always comes from the
 * system, not from the switch.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.adt.hmi.taxihailingandroid.widget.SwitchButton;

public class NotificationActivity extends BaseActivity implements View.OnClickListener {
    private SwitchButton sbNotification;
    private View notificationView;
    private TextView notificationHint;
    /**
     * The last value read by initData, overwritten on each call.
     */
    private boolean notificationEnabled;

    public static void startNewActivity(Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("隐私处理");
        this.sbNotification = findViewById(R.id.sb_notification);
        notificationView = findViewById(R.id.notification_view);
        notificationHint = findViewById(R.id.notification_hint);
        notificationView.setOnClickListener(this);
        initData();
    }

    private void initData() {
        notificationEnabled = Util.isNotificationEnabled(this);
        sbNotification.setChecked(notificationEnabled);
        // The hint is visible only while notifications are off.
        notificationHint.setVisibility(notificationEnabled ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the state when the user comes back from the settings screen, where the
        // permission may have changed.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notification_view:
                // 打开系统通知设置并更新本地状态
                Util.startSystemNotice(this);
                // This immediate read reflects the state before the user acts in settings. The
                // change itself is picked up by onRestart on return.
                initData();
                break;
        }
    }
}
