/*
 * Drives the sign-in flow from HailingMainActivity. A fixed device position and granted location
 * permissions let the hailing screen start. After two seconds of main-looper time, the test takes
 * the passport activity out of the activities the screen started. Signing in fills the page's
 * input with a phone number and clicks its button, and the test then waits for LoginRepository to
 * hold a token. The screen controller is kept in a field so that tearDown can pause, stop and
 * destroy it before it stops the backend and clears the position property.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.HailingMainActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.UserCenterTestSupport;
import com.baidu.location.LocationClient;
import com.baidu.sapi2.PassportLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import localbackend.LocalBackend;

/**
 * Taxi login: the signed-out hailing screen opens the passport page; the session it gives is checked
 * with the backend, whose token is stored; logging out asks for a login again.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxiLoginTest {
    private LocalBackend backend;
    private ActivityController<HailingMainActivity> screen;
    private HailingMainActivity main;

    @Before
    public void setUp() throws Exception {
        // the phone stands next to the 荣华中路 station in 北京
        System.setProperty(LocationClient.POSITION_PROPERTY, "39.7952,116.5042");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        backend = UserCenterTestSupport.startBackend();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        screen = Robolectric.buildActivity(HailingMainActivity.class, new Intent(host, HailingMainActivity.class)).setup();
        main = screen.get();
        // Runs two seconds of main-looper time, so that work the hailing screen posts on start,
        // such as opening the passport page, has run before a test looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        backend.stop();
        System.clearProperty(LocationClient.POSITION_PROPERTY);
    }

    /**
     * Takes intents off the started-activity queue until one targets the passport page, and builds
     * the page from it. Every intent before it is used up, so a second call sees only later
     * launches.
     */
    private PassportLoginActivity passportPage() {
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !PassportLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        return Robolectric.buildActivity(PassportLoginActivity.class, next).setup().get();
    }

    private static void signIn(PassportLoginActivity page, String phone) {
        ((EditText) page.findViewById(android.R.id.input)).setText(phone);
        page.findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void passportSignInStoresTheBackendTokenAndLogoutAsksAgain() throws Exception {
        signIn(passportPage(), "13800001111");
        UserCenterTestSupport.waitUntil(() -> !TextUtils.isEmpty(LoginRepository.getInstance().getLoginToken()));
        assertTrue(LoginRepository.getInstance().getUserPhoneNum().startsWith("138"));

        LoginManager.logout();
        assertTrue(TextUtils.isEmpty(LoginRepository.getInstance().getLoginToken()));
        // the hailing screen hears the logout and opens the passport page again
        passportPage();
    }

    @Test
    public void backendFailureKeepsTheUserSignedOut() throws Exception {
        PassportLoginActivity page = passportPage();
        // The backend is stopped after the passport page opens, so the backend check that follows
        // the sign-in fails; the app reports this with a toast starting with 登录失败.
        backend.stop();
        signIn(page, "13800002222");
        UserCenterTestSupport.waitUntil(() -> TaxiTestBackend.latestToast() != null
                && TaxiTestBackend.latestToast().startsWith("登录失败"));
        assertTrue(TextUtils.isEmpty(LoginRepository.getInstance().getLoginToken()));
    }
}
