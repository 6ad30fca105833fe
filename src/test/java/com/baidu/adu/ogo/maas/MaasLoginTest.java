/*
 * Checks sign-in from the home screen against a local backend, with Robolectric running
 * MaasMainActivity. setUp starts the backend at the RONGHUA_ROAD position, clears the login
 * singleton, and makes location permitted and enabled. Each test first finds the
 * PassportLoginActivity intent that the home screen started. It then runs that page with a phone
 * number and clicks its button. Finally it waits for a login token or for the intercept view to
 * hide. Both helpers read the same queue of started activities, and every read removes an intent
 * from it, so the order of calls decides which intents are still there to find.
 */
package com.baidu.adu.ogo.maas;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.peersinfoverify.PeersInfoVerifyActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.view.MaasMainActivity;
import com.baidu.sapi2.PassportLoginActivity;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import localbackend.LocalBackend;

/**
 * Legacy sign-in from the home screen: passport page, then the server's passport check; a new user
 * is sent to complete the passenger details once, later sign-ins go straight back to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MaasLoginTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        // startBackend also fixes the device position and sets the server clock to midday for the
        // whole test.
        backend = MaasTestSupport.startBackend(MaasTestSupport.RONGHUA_ROAD);
        // the login singleton outlives earlier tests in this JVM: start signed out
        LoginRepository.getInstance().clear();
        Application app = RuntimeEnvironment.getApplication();
        // The permissions and the high-accuracy mode are set before any activity is built, so the
        // home screen created later sees location as granted and switched on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    @After
    public void tearDown() {
        // Each setUp starts a new backend, so each test stops its own.
        backend.stop();
    }

    @Test
    public void newUserSignsInAndIsAskedForPassengerDetails() {
        // setup() runs the activity through create, start and resume, and closing the controller
        // at the end of the try block tears the activity down.
        try (ActivityController<MaasMainActivity> controller = Robolectric.buildActivity(MaasMainActivity.class).setup()) {
            MaasMainActivity home = controller.get();
            // A different phone number in each test keeps the two sign-ins from sharing a
            // server-side user.
            signInOnPassportPage(home, "13800001111");
            // Sign-in is asynchronous, and the token only reaches LoginRepository after the
            // server's passport check answers.
            TaxiTestBackend.waitFor(() -> !TextUtils.isEmpty(LoginRepository.getInstance().getLoginToken()));

            // getBoolean defaults to false here, so this passes whether the key is false or was
            // never written.
            assertFalse(SPUtils.getInstance().getBoolean("key_is_information"));
            // The passport intent has already been taken from the queue, so this scans only what
            // the home screen started after sign-in.
            Intent details = nextStarted(home, PeersInfoVerifyActivity.class);
            assertNotNull(details);
            // The default is true, so the assertion passes only if the app actually wrote false
            // after sending the user to the details page.
            assertFalse(SPUtils.getInstance().getBoolean("key_perfect_user_info", true));
        }
    }

    @Test
    public void userAskedBeforeGoesStraightToTheHomeScreen() {
        // Pre-sets the flag that the first test leaves behind, so this user counts as already
        // asked.
        SPUtils.getInstance().put("key_perfect_user_info", false);
        try (ActivityController<MaasMainActivity> controller = Robolectric.buildActivity(MaasMainActivity.class).setup()) {
            MaasMainActivity home = controller.get();
            View intercept = home.findViewById(R.id.login_click_intercept_view);
            // Waiting for the intercept to show means the signed-out home screen is ready before
            // sign-in starts; the view hiding afterwards is the signal that sign-in finished.
            TaxiTestBackend.waitFor(() -> intercept.getVisibility() == View.VISIBLE);
            signInOnPassportPage(home, "13800002222");
            TaxiTestBackend.waitFor(() -> intercept.getVisibility() == View.GONE);

            assertTrue(!TextUtils.isEmpty(LoginRepository.getInstance().getLoginToken()));
            // nextStarted drains the whole queue here, so null means no details page was started
            // at any point after sign-in.
            assertEquals(null, nextStarted(home, PeersInfoVerifyActivity.class));
        }
    }

    private static void signInOnPassportPage(MaasMainActivity home, String phone) {
        Intent passport = null;
        // Polls for up to 10 000 ms. Each round runs the main looper for 50 ms and then drains the
        // queue looking for the passport intent.
        long end = System.currentTimeMillis() + 10000;
        while (passport == null && System.currentTimeMillis() < end) {
            MaasTestSupport.settle(50);
            passport = nextStarted(home, PassportLoginActivity.class);
        }
        assertNotNull("the passport page opens", passport);
        // The page is built from the captured intent, so it gets the same extras the home screen
        // sent.
        try (ActivityController<PassportLoginActivity> page = Robolectric.buildActivity(PassportLoginActivity.class, passport).setup()) {
            ((EditText) page.get().findViewById(android.R.id.input)).setText(phone);
            // The click happens inside the try block, so the page is still alive while it sends
            // the sign-in.
            page.get().findViewById(android.R.id.button1).performClick();
        }
    }

    /** The next started activity of the given class, skipping others; null when there is none. */
    private static Intent nextStarted(MaasMainActivity home, Class<?> type) {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so an intent skipped here is gone
        // for every later call.
        while ((intent = shadowOf(home).getNextStartedActivity()) != null) {
            // Intents without a component are skipped, because only explicit targets can be
            // compared by class name.
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
