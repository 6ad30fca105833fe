/*
 * Drives the consent activity under Robolectric and checks both ways out of its dialog. Each test
 * first resets stored preferences and login data, then builds the activity, takes the latest shown
 * dialog and clicks its buttons. Agreement is seen in three ways: a stored flag, the dialog
 * closing and a passport login start. Refusal is seen in the stored flag and the activity
 * finishing.
 */
package com.baidu.adu.ogo.activity;

import static com.baidu.adu.ogo.OgoFlowTestSupport.nextStartedOf;
import static com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.login.LoginManager;
import com.baidu.sapi2.PassportLoginActivity;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The consent dialog: agreeing after the 3 s countdown leads on to login; disagreeing twice leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class GrantPermissionTest {

    @Before
    public void setUp() {
        // Clearing with true commits at once, so a consent flag left by an earlier test cannot
        // change where this test's dialog leads.
        SPUtils.getInstance().clear(true);
        LoginManager.getInstance().clearData();
    }

    @Test
    public void agreeingAfterTheCountdownStoresConsentAndOpensLogin() {
        GrantPermissionActivity screen = Robolectric.buildActivity(GrantPermissionActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView ok = dialog.findViewById(R.id.tv_ok);
        String agree = screen.getString(R.string.agree_continue);
        // The ok button shows the agree label only after the countdown, so the test polls until
        // the text matches before it clicks.
        waitFor(() -> agree.contentEquals(ok.getText()));

        ok.performClick();

        assertTrue(SPUtils.getInstance().getBoolean("key_is_agree_privacy_policy"));
        assertFalse(dialog.isShowing());
        nextStartedOf(PassportLoginActivity.class);
    }

    @Test
    public void disagreeingTwiceRefusesConsentAndCloses() {
        GrantPermissionActivity screen = Robolectric.buildActivity(GrantPermissionActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // The first cancel does not close anything: the dialog stays up with the expected title
        // and the activity keeps running.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals("隐私保护提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertFalse(screen.isFinishing());

        dialog.findViewById(R.id.tv_cancel).performClick();
        // The default of true means this passes only if false was actually written, not merely
        // because the key is absent.
        assertFalse(SPUtils.getInstance().getBoolean("key_is_agree_privacy_policy", true));
        assertTrue(screen.isFinishing());
    }
}
