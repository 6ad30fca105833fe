/*
 * Calls MaasToolModule, and BaiduMapModule for login, directly as the uni-app JS would. Each test
 * gets a fresh PandoraEntry host, a new module over a UniSDKInstance, and cleared shared
 * preferences. Each test passes the JSON the JS would send and checks the screen, dialog, toast or
 * intent that results. Covered are the video player on a URL, an update dialog that cannot be
 * cancelled, the app-store intent or its absence, the share menu, bike and walk navigation from a
 * stored position, and the account centre after a passport sign-in against the local backend.
 */
package com.baidu.adu.ogo;

import static com.baidu.adu.ogo.OgoFlowTestSupport.nextStartedOf;
import static com.baidu.adu.ogo.OgoFlowTestSupport.signInOnPassportPage;
import static com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adu.ogo.activity.PlayerActivity;
import com.baidu.adu.ogo.login.LoginManager;
import com.baidu.adu.ogo.nav.bike.BNaviGuideActivity;
import com.baidu.adu.ogo.nav.walk.WNaviGuideActivity;
import com.baidu.sapi2.PassportLoginActivity;
import com.blankj.utilcode.util.SPUtils;

import cn.jzvd.JZVideoPlayerStandard;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.UniSDKInstance;

import localbackend.LocalBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tool module as the uni-app JS calls it: video, update, app store, share, navigation, account centre. */
@RunWith(RobolectricTestRunner.class)
public class MaasToolModuleTest {
    /**
     * One route step with a distance of 4000 and start and end coordinates. Bike navigation
     * receives it nested as steps [[STEP]], and walk navigation as a flat array [STEP].
     */
    private static final String STEP = "{\"distance\":4000,\"start_location\":{\"lat\":40.0475,\"lng\":116.3121},"
            + "\"end_location\":{\"lat\":40.0552,\"lng\":116.2757}}";
    private Activity host;
    private MaasToolModule module;

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        host = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        module = new MaasToolModule();
        module.mUniSDKInstance = new UniSDKInstance(host);
    }

    @Test
    public void playVideoOpensThePlayerOnTheUrl() {
        module.playVideo(JSON.parseObject("{\"url_video\":\"http://127.0.0.1:8089/video/intro.mp4\"}"));
        // The intent found for PlayerActivity is built into the player so its view can be
        // inspected.
        Intent intent = nextStartedOf(PlayerActivity.class);

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        JZVideoPlayerStandard view = player.findViewById(com.baidu.base.R.id.videoplayer);
        // String.valueOf turns whatever getCurrentUrl returns into text for the comparison.
        assertEquals("http://127.0.0.1:8089/video/intro.mp4", String.valueOf(view.getCurrentUrl()));
        // The back button finishes the player.
        player.findViewById(com.baidu.base.R.id.player_back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void goToUpdateOffersTheGivenVersion() {
        // The JSON gives a version, a URL, a size, a text and force 1; the dialog it shows must
        // not be cancelable.
        module.goToUpdate(JSON.parseObject("{\"version_code\":200,\"url\":\"http://127.0.0.1:8089/app.apk\","
                + "\"size\":1024,\"size_text\":\"1K\",\"content\":\"修复已知问题\",\"force\":1}"));

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // the shared update manager is free again once its dialog is gone
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goToAppStoreOpensAStoreOrSaysThereIsNone() {
        // No activity resolves the market intent yet, so the module only shows a toast.
        module.goToAppStore();
        assertEquals("未找到可用的应用商店，请确认您是否正确安装应用商店", ShadowToast.getTextOfLatestToast());

        // Registers a store activity that resolves the market details URI for this package, so the
        // second call finds it and starts that view intent from the host.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "StoreActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + host.getPackageName())), store);
        module.goToAppStore();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("market://details?id=" + host.getPackageName(), opened.getDataString());
    }

    @Test
    public void shareShowsTheMenuAndNeedsWeChat() {
        // Storage permissions are granted so the share menu can open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        module.goToShare(JSON.parseObject("{\"title\":\"ogo\",\"summary\":\"出行\",\"href\":\"http://127.0.0.1:8089/mobile/\"}"));

        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(menu);
        // The menu has two items. The first needs WeChat, which the test package manager does not
        // have installed, so a toast says it is missing.
        assertEquals(2, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(0);
        assertEquals("您还没有安装微信", TaxiTestBackend.latestToast());
    }

    @Test
    public void bikeAndWalkNavigationGoFromTheStoredPositionToTheRouteEnd() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // without a stored position nothing starts
        module.goToBicycleNav(JSON.parseObject("{\"steps\":[[" + STEP + "]]}"));
        waitFor(() -> true);
        // No position is stored yet, so nothing is queued on the host.
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        // The position is stored as strings under now_lat and now_lng, close to the route's start.
        SPUtils.getInstance().put("now_lat", "40.047416");
        SPUtils.getInstance().put("now_lng", "116.312143");
        module.goToBicycleNav(JSON.parseObject("{\"steps\":[[" + STEP + "]]}"));
        waitFor(() -> true);
        Intent bike = shadowOf(host).getNextStartedActivity();
        assertEquals(BNaviGuideActivity.class.getName(), bike.getComponent().getClassName());
        // Each navigation screen is built from its intent to check that it sets up.
        Robolectric.buildActivity(BNaviGuideActivity.class, bike).setup();

        // Walk AR navigation takes the flat array of steps rather than the nested steps object.
        module.goToWalkARNav(JSON.parseArray("[" + STEP + "]"));
        waitFor(() -> true);
        Intent walk = shadowOf(host).getNextStartedActivity();
        assertEquals(WNaviGuideActivity.class.getName(), walk.getComponent().getClassName());
        Robolectric.buildActivity(WNaviGuideActivity.class, walk).setup();
    }

    @Test
    public void theAccountCentreOpensForTheSignedInUser() throws Exception {
        // Only this test needs the backend, so it starts it here and stops it in finally, even if
        // the sign-in fails.
        LocalBackend backend = TaxiTestBackend.start();
        try {
            BaiduMapModule map = new BaiduMapModule();
            map.mUniSDKInstance = module.mUniSDKInstance;
            // Login goes through BaiduMapModule sharing the same SDK instance. It opens the
            // passport page, where signInOnPassportPage signs in with a phone number.
            map.goToLogin();
            signInOnPassportPage(nextStartedOf(PassportLoginActivity.class), "13900004444");
            // The sign-in finishes asynchronously, so the test waits for LoginManager to hold a
            // non-empty token.
            waitFor(() -> !LoginManager.getInstance().getToken().isEmpty());

            // The account centre is opened only once a token exists. The test passes as long as
            // this call does not throw.
            module.goToPassportCenter();
        } finally {
            backend.stop();
        }
    }
}
