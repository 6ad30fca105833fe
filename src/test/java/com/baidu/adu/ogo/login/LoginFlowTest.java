/*
 * Runs the sign-in flow against a local test backend that is started before each test and stopped
 * after it. Set-up clears preferences and login data, then stores the first-open, consent and
 * version values that make the welcome screen open the passport page. Tests sign in through a
 * support helper, then poll for the stored token and for started activities. The profile is filled
 * by posting straight to the backend. Other tests cover leaving the passport page, a token the
 * server rejects and a server that refuses every passport session.
 */
package com.baidu.adu.ogo.login;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import static com.baidu.adu.ogo.OgoFlowTestSupport.nextStartedOf;
import static com.baidu.adu.ogo.OgoFlowTestSupport.signInOnPassportPage;
import static com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.adu.ogo.BaiduMapModule;
import com.baidu.adu.ogo.OgoFlowTestSupport;
import com.baidu.adu.ogo.activity.BaiduWebViewActivity;
import com.baidu.adu.ogo.activity.WelcomeActivity;
import com.baidu.adu.ogo.network.HttpRepository;
import com.baidu.adu.ogo.network.HttpUtils;
import com.baidu.sapi2.PassportLoginActivity;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.UniSDKInstance;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import localbackend.LocalBackend;
import localbackend.OneAnswerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Login from the welcome screen: passport page, the server's passport check, then the profile
 * check decides between the uni-app host and the profile page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * Created in setUp for each test; fillProfile builds its request URL from this backend's base
     * URL.
     */
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        SPUtils.getInstance().clear(true);
        LoginManager.getInstance().clearData();
        backend = TaxiTestBackend.start();
        // consent given earlier, same version: the welcome screen goes to login
        SPUtils.getInstance().put("key_is_first_open", false);
        SPUtils.getInstance().put("key_is_agree_privacy_policy", true);
        SPUtils.getInstance().put("key_app_version", AppUtils.getAppVersionName());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void incompleteProfileGoesToProfilePageThenCompleteProfileGoesToUniApp() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        signInOnPassportPage(nextStartedOf(PassportLoginActivity.class), "13800002222");
        // The token is saved after the server's passport check answers, off the main thread, so
        // the test polls until it is non-empty.
        waitFor(() -> !TextUtils.isEmpty(LoginManager.getInstance().getToken()));
        // While the server holds no profile for the user, the next screen is the profile web page,
        // with the title, type and URL checked below.
        Intent profile = waitForStarted(BaiduWebViewActivity.class);
        assertEquals("完善个人信息", profile.getStringExtra(BaiduWebViewActivity.WEB_TITLE));
        assertEquals(BaiduWebViewActivity.WEB_TYPE_INFORMATION, profile.getStringExtra(BaiduWebViewActivity.WEB_TYPE));
        assertTrue(profile.getStringExtra(BaiduWebViewActivity.WEB_URL).endsWith("/mobile/updateInfo"));

        // the profile page (H5, not served) sends the user's details to the server
        fillProfile(LoginManager.getInstance().getToken());

        // signing in again from the uni-app (goToLogin) now ends in the host
        BaiduMapModule module = new BaiduMapModule();
        module.mUniSDKInstance = new UniSDKInstance(welcome);
        // goToLogin leaves the token empty, as the next assert checks, and opens the passport page
        // again.
        module.goToLogin();
        assertEquals("", LoginManager.getInstance().getToken());
        signInOnPassportPage(nextStartedOf(PassportLoginActivity.class), "13800002222");
        // Now that the server has the profile, the second sign-in ends in the uni-app host
        // activity.
        waitForStarted(PandoraEntry.class);
        assertFalse(LoginManager.getInstance().isUniappJumpLogin);
    }

    @Test
    public void leavingThePassportPageLeavesTheUserSignedOut() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent passport = nextStartedOf(PassportLoginActivity.class);
        // Pressing back on the passport page stands for leaving without signing in.
        Robolectric.buildActivity(PassportLoginActivity.class, passport).setup().get().onBackPressed();
        TaxiTestBackend.waitFor(() -> true);
        assertEquals("", LoginManager.getInstance().getToken());
        // The null default means this passes only if no user info was stored at all.
        assertNull(SPUtils.getInstance().getString("key_user_info", null));
    }

    @Test
    public void anExpiredTokenReopensLogin() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        nextStartedOf(PassportLoginActivity.class);
        // a token the server does not know: the server answers 401
        JsonObject saved = new JsonObject();
        saved.addProperty("token", "expired");
        // Stores a token the test backend never issued, so the server answers 401 to the next
        // request.
        LoginManager.getInstance().saveLoginInfo(saved);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // Errors from checkUserInfo are put into failure, so the wait below ends once the call has
        // failed.
        HttpRepository.getInstance().checkUserInfo().subscribe(r -> { }, failure::set);
        waitFor(() -> failure.get() != null);
        // After the 401 the passport page must open again, and the stored user info must be gone.
        nextStartedOf(PassportLoginActivity.class);
        assertNull(SPUtils.getInstance().getString("key_user_info", null));
    }

    @Test
    public void aPassportSessionTheServerRefusesShowsLoginFailed() throws Exception {
        // a server that refuses every passport session
        HttpServer server = OneAnswerServer.start(200, "{\"code\":1001,\"msg\":\"session expired\"}");
        try {
            LocalBackend.pointAppAt(OneAnswerServer.url(server));
            HttpUtils.getInstance().clearRestService();
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            signInOnPassportPage(nextStartedOf(PassportLoginActivity.class), "13800002222");
            // The refusal arrives as code 1001 inside a 200 answer; the app must show this toast
            // text, which the test polls for.
            waitFor(() -> "登录失败".equals(TaxiTestBackend.latestToast()));
        } finally {
            server.stop(0);
        }
    }

    /**
     * On each poll it drains every started intent recorded so far and keeps the last one whose
     * class matches. It returns when a match has been seen.
     */
    private static Intent waitForStarted(Class<? extends android.app.Activity> type) {
        AtomicReference<Intent> found = new AtomicReference<>();
        waitFor(() -> {
            Intent intent;
            // Draining the whole queue discards intents of other classes, so a later nextStarted
            // or nextStartedOf call will not see them.
            while ((intent = OgoFlowTestSupport.nextStarted()) != null) {
                if (type.getName().equals(intent.getComponent().getClassName())) {
                    found.set(intent);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    private void fillProfile(String token) throws Exception {
        // Posts the profile fields form-encoded to the backend's user information endpoint, the
        // way the profile page would, with the token as the Authorization header.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl()
                + "/operation/api/users/basic/user_information/").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write("name=Li&id_num=110101199001011234&mobile=13800002222".getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request; only a 200 answer counts as the profile being stored.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
