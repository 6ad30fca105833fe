/*
 * Starts PadFaceDetectActivity through its static start from a bare host activity, then builds the
 * screen from the captured intent, so the intent that start makes is itself under test. The camera
 * is granted but the licence is refused. The test then feeds a detection timeout by hand and
 * follows the dialog's cancel button through to the activity result.
 */
package com.baidu.idl.face.platform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** The pad face detection screen: opened by start(), licence refused, detection timeout dialog. */
@RunWith(RobolectricTestRunner.class)
public class PadFaceDetectActivityTest {

    @Test
    public void refusedLicenceWaitsAndTimeoutCancelReturnsCanceled() {
        // Granted before the screen exists, so it does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PadFaceDetectActivity.start(host, PermissionAndSDKInitManager.InitType.PAD_RELEASE, 7);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // The 7 passed to start must come back as the request code of the started-for-result
        // intent.
        assertEquals(7, request.requestCode);

        try (ActivityController<PadFaceDetectActivity> controller =
                     Robolectric.buildActivity(PadFaceDetectActivity.class, request.intent).setup()) {
            PadFaceDetectActivity pad = controller.get();
            // camera granted, the SDK refuses the licence: detection is never started
            assertNull(pad.mIDetectStrategy);
            assertFalse(pad.isFinishing());

            pad.onDetectCompletion(FaceStatusEnum.Error_DetectTimeout, "timeout", new HashMap<>());
            // The message passed with the timeout status appears as the top tip text.
            assertEquals("timeout", ((TextView) pad.findViewById(R.id.tv_tips_top)).getText().toString());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Cancelling the timeout dialog finishes the screen and reports RESULT_CANCELED, as
            // checked below.
            dialog.findViewById(R.id.tv_cancel).performClick();
            assertTrue(pad.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(pad).getResultCode());
        }
    }
}
