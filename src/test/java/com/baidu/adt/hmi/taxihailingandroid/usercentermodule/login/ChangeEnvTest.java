/*
 * Drives ChangeEnvActivity2 by clicking its radio button and apply view, then checks the values
 * NetManager and SPUtils report afterwards. The local backend started before each test sets the
 * base URL that the no-choice case expects to keep. One test signs in first, so the sign-out that
 * comes with switching can be seen.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.UserCenterTestSupport;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localbackend.LocalBackend;

/** Environment switch: the chosen backend's URLs and channel are stored for NetManager and the user is signed out. */
@RunWith(RobolectricTestRunner.class)
public class ChangeEnvTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = UserCenterTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void switchingToTestStoresItsUrlsAndSignsOut() throws Exception {
        UserCenterTestSupport.login("bduss.env");
        ChangeEnvActivity2 activity = Robolectric.buildActivity(ChangeEnvActivity2.class).setup().get();

        // rb_test has to be clicked before tv_apply; applying with nothing chosen is the case the
        // second test covers.
        activity.findViewById(R.id.rb_test).performClick();
        activity.findViewById(R.id.tv_apply).performClick();

        assertEquals(ChangeEnvActivity2.TestEvn.BASE_URL, NetManager.getBaseUrl());
        assertEquals(ChangeEnvActivity2.TestEvn.BASE_H5_MOBILE_URL, NetManager.getH5Url());
        // The base URL is also persisted under NetManager.SP_KEY_URL, and the test reads it back
        // directly from SPUtils.
        assertEquals(ChangeEnvActivity2.TestEvn.BASE_URL, SPUtils.getInstance().getString(NetManager.SP_KEY_URL));
        assertEquals(ChangeEnvActivity2.TestEvn.CHANNEL, NetManager.getChannel());
        assertTrue(TextUtils.isEmpty(LoginRepository.getInstance().getLoginToken()));
        // After switching, the activity is expected to start the main screen, named here by class
        // name, and to finish itself.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.adu.ogo.maas.view.MaasMainActivity", main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyWithoutChoiceKeepsTheUrls() throws Exception {
        ChangeEnvActivity2 activity = Robolectric.buildActivity(ChangeEnvActivity2.class).setup().get();
        activity.findViewById(R.id.tv_apply).performClick();
        // With nothing chosen, NetManager still points at the URL of the local backend started in
        // setUp.
        assertEquals(backend.getBaseUrl(), NetManager.getBaseUrl());
    }
}
