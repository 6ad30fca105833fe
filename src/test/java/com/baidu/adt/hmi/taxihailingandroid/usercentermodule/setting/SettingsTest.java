/*
 * Exercises the settings screen against a local backend that is started before each test and
 * stopped after it. Screens are opened the way the app opens them: a host activity's start call
 * queues an intent, and that intent is built into the real activity. Each row click is followed by
 * reading the next intent it started. The tests cover the about, notification and password-free
 * pay rows, the cache row and its clear action, and logout. Logout signs out and closes the
 * screen, unless the screen was opened with a running trip.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.UserCenterTestSupport;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.WebViewActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import localbackend.LocalBackend;

/** Settings: its rows open their pages (notification state, password-free pay); logout signs out unless a trip runs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = UserCenterTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * hasOrder tells the settings screen whether a trip is running. It is passed through
     * startNewActivity and the intent it builds.
     */
    private static SettingActivity open(boolean hasOrder) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SettingActivity.startNewActivity(host, hasOrder);
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks the view, then pops the next intent the activity started. The result is null if the
     * click started nothing.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirPages() {
        SettingActivity settings = open(false);

        Intent about = click(settings, R.id.about_us_box);
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        // The url extra is the H5 base URL with about.html appended directly, with no separator
        // added here.
        assertEquals(NetManager.getH5Url() + "about.html", about.getStringExtra("url"));

        // notification page: the switch mirrors the system setting and a tap opens the system page
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Intent notification = click(settings, R.id.notification_box);
        NotificationActivity notificationPage = Robolectric.buildActivity(NotificationActivity.class, notification).setup().get();
        assertFalse(((CompoundButton) notificationPage.findViewById(R.id.sb_notification)).isChecked());
        // With notifications turned off in the system, the switch is unchecked and the hint is
        // visible.
        assertEquals(View.VISIBLE, notificationPage.findViewById(R.id.notification_hint).getVisibility());
        // A tap on the notification view fires the system settings action rather than naming a
        // component.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, click(notificationPage, R.id.notification_view).getAction());

        // password-free pay: both boxes lead to the settings page of the pay channel
        Intent avoidPwd = click(settings, R.id.avoidpwd_box);
        AvoidpwdActivity payPage = Robolectric.buildActivity(AvoidpwdActivity.class, avoidPwd).setup().get();
        // On the pay page the WeChat box opens WxAvoidActivity, which is then built to check that
        // it sets up from that intent.
        Intent wx = click(payPage, R.id.wx_avoidpwd_box);
        assertEquals(WxAvoidActivity.class.getName(), wx.getComponent().getClassName());
        Robolectric.buildActivity(WxAvoidActivity.class, wx).setup();
    }

    @Test
    public void cacheRowShowsTheSizeAndClearsTheCache() throws Exception {
        // A 50 KiB file in the cache directory gives the row something to measure and to clear.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.cache");
        Files.write(cached.toPath(), new byte[50 * 1024]);
        SettingActivity settings = open(false);
        // 50 KiB is 51200 bytes, about 0.049 MB, which the row shows with one decimal as 0.0M.
        assertEquals("0.0M", ((TextView) settings.findViewById(R.id.cache_value)).getText().toString());

        settings.findViewById(R.id.cache_box).performClick();
        // The cache is only cleared after the dialog's positive button is pressed. The main looper
        // is then idled so posted work finishes before the file is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(cached.exists());
    }

    @Test
    public void logoutSignsOutAndCloses() {
        // Logs in first, so there is a token for logout to remove.
        UserCenterTestSupport.login("bduss.logout");
        SettingActivity settings = open(false);

        settings.findViewById(R.id.tv_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Signed out means the repository's token is empty, and the screen is finishing.
        assertTrue(TextUtils.isEmpty(LoginRepository.getInstance().getLoginToken()));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logoutIsRefusedWhileATripRuns() {
        // The token is kept so the test can show it is still in place after the refused logout.
        String token = UserCenterTestSupport.login("bduss.logout.order");
        SettingActivity settings = open(true);

        settings.findViewById(R.id.tv_logout).performClick();
        // The same confirmation appears, but confirming it only shows a refusal toast. The token
        // and the screen both stay.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("您当前有正在进行的订单，请结束后再退出登录", TaxiTestBackend.latestToast());
        assertEquals(token, LoginRepository.getInstance().getLoginToken());
        assertFalse(settings.isFinishing());
    }
}
