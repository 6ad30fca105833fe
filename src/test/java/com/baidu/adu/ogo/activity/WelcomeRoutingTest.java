/*
 * Checks which activity the welcome screen starts for three stored-preference states. Each test
 * clears preferences and writes whatever it needs among the first-open flag, the consent flag and
 * the stored app version. It then builds the welcome activity and reads the class of the next
 * started intent.
 */
package com.baidu.adu.ogo.activity;

import static com.baidu.adu.ogo.OgoFlowTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Where the welcome screen sends the user: guide on first open, consent page until it is given, again after an update. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeRoutingTest {

    @Before
    public void setUp() {
        // Empty preferences stand for a first install: no first-open flag, no consent and no
        // stored version.
        SPUtils.getInstance().clear(true);
    }

    @Test
    public void firstOpenGoesToTheGuide() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutConsentTheConsentPageOpens() {
        SPUtils.getInstance().put("key_is_first_open", false);
        // Storing the running version rules out the update case, so missing consent is the only
        // reason left for the consent page.
        SPUtils.getInstance().put("key_app_version", AppUtils.getAppVersionName());
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(GrantPermissionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aNewVersionAsksForConsentAgain() {
        SPUtils.getInstance().put("key_is_first_open", false);
        SPUtils.getInstance().put("key_is_agree_privacy_policy", true);
        // The stored version differs from the running one. The welcome screen must then drop the
        // stored consent and record the current version, which the last two asserts check.
        SPUtils.getInstance().put("key_app_version", "0.9.0");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(GrantPermissionActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(SPUtils.getInstance().getBoolean("key_is_agree_privacy_policy"));
        assertEquals(AppUtils.getAppVersionName(), SPUtils.getInstance().getString("key_app_version"));
    }
}
