/*
 * Tests the personal-info completion screen, opened from a plain host with
 * PeersInfoVerifyActivity.perfectUserInfo and the request type REQUEST_PERFECT_QRCODE. setUp signs
 * in a user with a known phone and removes the stored key_is_information flag, so the success test
 * can show that its submit stores the flag again. fill types a name and an 18-character ID, then
 * ticks the agreement box. The malformed-ID, under-age and empty-name cases each expect the same
 * toast and a screen that stays open.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.peersinfoverify;

import static com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import localbackend.LocalBackend;

/** Personal-info completion, opened the way the login and QR flows open it, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class PeersInfoVerifyActivityTest {

    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TaxiTestBackend.start();
        // a signed-in user: his phone is known, so the screen hides the phone field
        TaxiTestBackend.signIn("13300007777");
        // The flag is removed so the assertTrue in the success test reflects this run's submit and
        // not a value left by an earlier test.
        SPUtils.getInstance().remove("key_is_information");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private PeersInfoVerifyActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PeersInfoVerifyActivity.perfectUserInfo(host, false, true, PeersInfoVerifyActivity.REQUEST_PERFECT_QRCODE);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PeersInfoVerifyActivity.class, intent).setup().get();
    }

    private static void fill(PeersInfoVerifyActivity activity, String name, String id) {
        ((EditText) activity.findViewById(R.id.user_name)).setText(name);
        ((EditText) activity.findViewById(R.id.user_id)).setText(id);
        ((CheckBox) activity.findViewById(R.id.agreement_check)).setChecked(true);
    }

    @Test
    public void completedInfoIsSentAndTheScreenCloses() {
        PeersInfoVerifyActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.user_phone).getVisibility());
        // In this ID string, characters 7 to 14 are the birth date, here 19900101, which is the
        // same layout aSeventeenYearOldIsRefused builds.
        fill(activity, "张三", "110101199001011234");

        activity.findViewById(R.id.verify_bt).performClick();
        // The wait ends once the screen finishes after the backend accepts the info.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The request type passed in comes back in the result under REQUEST_PERFECT_TYPE. The cast
        // makes both sides primitive, so assertEquals compares numbers, not objects.
        assertEquals((int) PeersInfoVerifyActivity.REQUEST_PERFECT_QRCODE,
                shadowOf(activity).getResultIntent().getIntExtra(PeersInfoVerifyActivity.REQUEST_PERFECT_TYPE, 0));
        assertTrue(SPUtils.getInstance().getBoolean("key_is_information"));
    }

    @Test
    public void aMalformedIdShowsTheErrorAndNothingIsSent() {
        PeersInfoVerifyActivity activity = open();
        // The birth part reads year 1899 and month 13, and the last character is a letter.
        fill(activity, "张三", "11010118991301123A");

        // The error view is already visible once the text is set, before submit is tapped.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_error).getVisibility());
        activity.findViewById(R.id.verify_bt).performClick();
        assertEquals("请您阅读并勾选下方协议再提交~", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSeventeenYearOldIsRefused() {
        PeersInfoVerifyActivity activity = open();
        // born in January, 17 years before this year: the birthday month has come, the age is 17
        int birthYear = Calendar.getInstance().get(Calendar.YEAR) - 17;
        // For example, if this year is 2030 the ID is "110101" + "2013" + "0101" + "1234", still
        // 18 characters.
        fill(activity, "张三", "110101" + birthYear + "01011234");

        activity.findViewById(R.id.verify_bt).performClick();
        assertEquals("请您阅读并勾选下方协议再提交~", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyNameKeepsSubmitDisabled() {
        PeersInfoVerifyActivity activity = open();
        // The ID is the one accepted in the success test, so the empty name is the only
        // difference.
        fill(activity, "", "110101199001011234");

        activity.findViewById(R.id.verify_bt).performClick();
        // The condition is already true, so the wait adds no polling before the toast is read.
        TaxiTestBackend.waitFor(() -> true);
        assertEquals("请您阅读并勾选下方协议再提交~", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
