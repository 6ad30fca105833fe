package com.baidu.adu.ogo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.sapi2.PassportLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the ogo flow tests: find started screens, sign in on the passport page. */
public final class OgoFlowTestSupport {
    private OgoFlowTestSupport() {
    }

    /** The next activity the app started from anywhere, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Skips started activities until one of the given class, which it returns (fails when none). */
    public static Intent nextStartedOf(Class<? extends Activity> type) {
        Intent intent;
        while ((intent = nextStarted()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** Types the phone number on the passport page that the app opened and presses login. */
    public static void signInOnPassportPage(Intent passportIntent, String phone) {
        assertNotNull(passportIntent);
        PassportLoginActivity page = Robolectric.buildActivity(PassportLoginActivity.class, passportIntent).setup().get();
        ((EditText) page.findViewById(android.R.id.input)).setText(phone);
        page.findViewById(android.R.id.button1).performClick();
    }
}
