/*
 * Checks the update flow started from the settings version row, against a local backend that
 * offers a newer version. setUp rebinds HmiLog to this test's application and clears
 * UpdateManager's static instance by reflection. It then starts the backend and grants the storage
 * permissions. tearDown destroys the manager and stops the backend. The tests cover download
 * followed by install, removal of a stored package of the installed version, a retry over a
 * partial file, and the error callback when the backend is down. Packages sit in taxi_apk under
 * HLog's log directory.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.UserCenterTestSupport;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.setting.SettingActivity;
import com.baidu.hmi.common.log.HmiLog;
import com.blankj.utilcode.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import localbackend.LocalBackend;

/** App update: the settings version row asks the backend, which offers a newer version; it downloads and installs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        // the log (whose directory keeps the package) holds the first test's application:
        // bind it to this test's, whose files the install intent may share
        Application app = RuntimeEnvironment.getApplication();
        HmiLog.attachBaseContext(app, false);
        HmiLog.onCreate(app, "", "app");
        // as in a new process: an earlier test's start-up check may have left the shared update
        // manager waiting for a storage permission answer that never comes
        Field instance = UpdateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The backend starts only after the manager is reset, and the storage permissions are
        // granted up front so the download need not ask for them.
        backend = UserCenterTestSupport.startBackend();
        shadowOf(app).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // The manager is released before the backend stops.
        UpdateManager.getInstance().onDestory();
        backend.stop();
    }

    @Test
    public void newerVersionIsDownloadedAndInstalledFromSettings() throws Exception {
        UserCenterTestSupport.login("bduss.update");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.version_box).performClick();
        // The version check answers asynchronously, so the test waits for a dialog to appear.
        UserCenterTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The content text is the description the backend gave for the newer version.
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        TextView button = dialog.findViewById(R.id.btn);
        assertTrue(button.getText().toString().startsWith("下载安装"));
        assertTrue(UpdateManager.getInstance().hasNewVersion());

        // the package comes from the backend's URL and its md5 is checked before it is offered
        button.performClick();
        // The first tap downloads the package. The button text turns to 立即安装 once the package is
        // ready, and contentEquals compares the CharSequence returned by getText.
        UserCenterTestSupport.waitUntil(() -> "立即安装".contentEquals(button.getText()));
        // The second tap installs: the dialog closes after the looper runs.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The install intent is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void packageOfTheInstalledVersionDoesNotHideANewerOne() throws Exception {
        // getLogDir is joined straight to taxi_apk, so its value is expected to end with a
        // separator.
        File dir = new File(HLog.getLogDir() + "taxi_apk");
        dir.mkdirs();
        // A file named for the current version code stands for the package of the version already
        // installed.
        File installed = new File(dir, "dutaxi-release-" + AppUtils.getAppVersionCode() + ".apk");
        assertTrue(installed.createNewFile());
        UserCenterTestSupport.login("bduss.update.old");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.version_box).performClick();
        UserCenterTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The check deletes that package yet still offers the newer version.
        assertFalse(installed.exists());
    }

    @Test
    public void retryOverAPartialPackageTakesTheWholeFileTheServerSends() throws Exception {
        UserCenterTestSupport.login("bduss.update.retry");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.version_box).performClick();
        UserCenterTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView button = ShadowDialog.getLatestDialog().findViewById(R.id.btn);

        // an earlier try left part of the package; the backend ignores Range and answers 200
        Files.write(new File(HLog.getLogDir() + "taxi_apk", "dutaxi-release-2.tmp").toPath(), "partial".getBytes());
        UpdateManager.getInstance().retry();
        // Retry must still reach the ready state even though the server resends the whole file.
        UserCenterTestSupport.waitUntil(() -> "立即安装".contentEquals(button.getText()));
    }

    @Test
    public void failedCheckReportsAnError() throws Exception {
        // Stopping the backend first makes the version request fail.
        backend.stop();
        AtomicBoolean error = new AtomicBoolean();
        // Only onError matters here; onNoNew is left empty.
        UpdateManager.getInstance().check(true, new UpdateManager.NoNewVersionCallback() {
            @Override
            public void onNoNew() {
            }

            @Override
            public void onError() {
                error.set(true);
            }
        });
        // The AtomicBoolean carries the flag set in the callback to the condition read while
        // waiting.
        UserCenterTestSupport.waitUntil(error::get);
    }
}
