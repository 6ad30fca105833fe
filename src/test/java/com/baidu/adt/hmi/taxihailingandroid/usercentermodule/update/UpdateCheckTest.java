package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.UserCenterTestSupport;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import localbackend.LocalBackend;

/** App update: the settings version row asks the backend, which offers a newer version in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = UserCenterTestSupport.startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        UpdateManager.getInstance().onDestory();
        backend.stop();
    }

    @Test
    public void newerVersionIsOfferedFromSettings() throws Exception {
        UserCenterTestSupport.login("bduss.update");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.version_box).performClick();
        UserCenterTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.btn)).getText().toString().startsWith("下载安装"));
        assertTrue(UpdateManager.getInstance().hasNewVersion());
        dialog.dismiss();
    }

    @Test
    public void failedCheckReportsAnError() throws Exception {
        backend.stop();
        AtomicBoolean error = new AtomicBoolean();
        UpdateManager.getInstance().check(true, new UpdateManager.NoNewVersionCallback() {
            @Override
            public void onNoNew() {
            }

            @Override
            public void onError() {
                error.set(true);
            }
        });
        UserCenterTestSupport.waitUntil(error::get);
        backend = LocalBackend.start(0);
    }
}
