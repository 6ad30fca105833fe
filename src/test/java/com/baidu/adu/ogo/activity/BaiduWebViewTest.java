/*
 * Opens BaiduWebViewActivity as the app does and checks the URL the WebView loads, the reminder
 * banner and how the profile page is left. setUp clears stored preferences and LoginManager's
 * data, so the token the page appends is empty. The second test starts the screen through its
 * static helper and reads the intent back with nextStartedOf. After the skip action it expects
 * PandoraEntry to start.
 */
package com.baidu.adu.ogo.activity;

import static com.baidu.adu.ogo.OgoFlowTestSupport.nextStartedOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.adu.ogo.login.LoginManager;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;

import io.dcloud.PandoraEntry;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The H5 page screen: the page gets the app's parameters, the reminder banner goes away, the profile page is left only by skipping. */
@RunWith(RobolectricTestRunner.class)
public class BaiduWebViewTest {

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        LoginManager.getInstance().clearData();
    }

    @Test
    public void thePageGetsTheAppParametersAndTheReminderGoesAfterFiveSeconds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduWebViewActivity.class)
                .putExtra(BaiduWebViewActivity.WEB_URL, "http://127.0.0.1:8089/mobile/roadDetail?route_id=1")
                .putExtra(BaiduWebViewActivity.WEB_SHOW_REMIND_DIALOG, true);
        BaiduWebViewActivity page = Robolectric.buildActivity(BaiduWebViewActivity.class, intent).setup().get();

        // The screen appends from, version and token to the given query with an ampersand; token
        // is empty because setUp cleared the login data.
        assertEquals("http://127.0.0.1:8089/mobile/roadDetail?route_id=1&from=12&version=" + AppUtils.getAppVersionName() + "&token=",
                shadowOf(page.mBinding.duWebView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.mBinding.webRemindRl.getVisibility());
        // Moving the main looper's clock forward five seconds runs the delayed hide of the banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, page.mBinding.webRemindRl.getVisibility());
    }

    @Test
    public void theProfilePageIsLeftOnlyBySkippingToTheHost() {
        BaiduWebViewActivity.startBaiduWebViewActivity(RuntimeEnvironment.getApplication(), "完善个人信息",
                "http://127.0.0.1:8089/mobile/updateInfo", "跳过",
                starter -> starter.putExtra(BaiduWebViewActivity.WEB_TYPE, BaiduWebViewActivity.WEB_TYPE_INFORMATION)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Intent intent = nextStartedOf(BaiduWebViewActivity.class);
        BaiduWebViewActivity page = Robolectric.buildActivity(BaiduWebViewActivity.class, intent).setup().get();

        // On this profile page back does not finish the screen; only the skip action leaves it.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.findViewById(com.baidu.adt.hmi.taxihailingandroid.R.id.right_action_text).performClick();
        // nextStartedOf throws when no PandoraEntry start is queued, so this line is the test's
        // assertion.
        nextStartedOf(PandoraEntry.class);
    }
}
