/*
 * Checks the settings face switch against a local backend, with a fresh user logged in before each
 * test. The first test enrols a face by posting an image to the backend's face endpoint and waits
 * for the switch to show it. It then turns the switch off, confirms the dialog, and checks both
 * the view model's delete result and the backend status. The second test shows that switching on
 * only opens the enrolment hint screen, which will not go further until its agreement is ticked.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.widget.CompoundButton;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.UserCenterTestSupport;
import com.baidu.adu.ogo.face.FaceEnrolmentTestImages;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import localbackend.LocalBackend;

/** Settings face switch: it mirrors the backend's face status; turning it off deletes the face after a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class FaceSwitchTest {
    private LocalBackend backend;
    /**
     * Login token for this test's user; every backend call below is made as that user.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        backend = UserCenterTestSupport.startBackend();
        token = UserCenterTestSupport.login("bduss.face");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Reads data.status from the face endpoint's JSON answer. The tests expect 0 when no face is
     * enrolled.
     */
    private int faceStatus() throws Exception {
        return UserCenterTestSupport.call(backend, token, "GET", "/operation/api/users/minapp/user_face/", null)
                .getAsJsonObject("data").get("status").getAsInt();
    }

    /**
     * A ViewModelProvider over the activity's store returns the FaceViewModel already kept there
     * under the default key. A non-null delete response therefore means the activity's delete
     * request has been answered.
     */
    private static boolean faceViewDeleted(SettingActivity settings) {
        return settings.getViewModelStore() != null
                && new androidx.lifecycle.ViewModelProvider(settings, new FaceViewModelFactory())
                .get(FaceViewModel.class).getDeleteResp().getValue() != null;
    }

    @Test
    public void turningFaceAuthOffDeletesTheEnrolledFace() throws Exception {
        // a face was enrolled: the image part the capture screen uploads
        byte[] png = Base64.decode(FaceEnrolmentTestImages.png(), Base64.NO_WRAP);
        // Sends the image as the multipart form field named file, so the backend records an
        // enrolled face before the screen opens.
        UserCenterTestSupport.call(backend, token, "POST", "/operation/api/users/minapp/user_face/", new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("file", "face.jpg", RequestBody.create(MediaType.parse("image/png"), png)).build());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton face = settings.findViewById(R.id.sb_face);
        // The switch state is loaded from the backend after setup, so the test waits for it to
        // turn checked.
        UserCenterTestSupport.waitUntil(face::isChecked);

        // Unchecking does not delete at once. It shows a confirmation dialog, and only that
        // dialog's positive button starts the delete.
        face.setChecked(false);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UserCenterTestSupport.waitUntil(() -> faceViewDeleted(settings));
        // Once the delete has answered, the switch stays off and the backend reports status 0.
        assertFalse(face.isChecked());
        assertEquals(0, faceStatus());
    }

    @Test
    public void turningFaceAuthOnOpensTheEnrolmentHint() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton face = settings.findViewById(R.id.sb_face);

        face.setChecked(true);
        // the switch only turns on once the enrolment screen reports success
        assertFalse(face.isChecked());
        // The hint screen is read from the for-result queue and must be ScanFaceHintActivity.
        Intent hint = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(ScanFaceHintActivity.class.getName(), hint.getComponent().getClassName());
        // a start for result is also queued as a plain start: take it, so only later starts remain
        assertEquals(hint, shadowOf(settings).getNextStartedActivity());

        ScanFaceHintActivity page = Robolectric.buildActivity(ScanFaceHintActivity.class, hint).setup().get();
        // The agreement was never ticked, so the record button starts nothing and only shows a
        // toast. No face reaches the backend.
        page.findViewById(R.id.bt_start_record).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity() == null);
        assertEquals("请您阅读并勾选上方协议再录入~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, faceStatus());
    }
}
