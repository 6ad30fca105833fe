/*
 * Follows face enrolment from the uni-app side to the capture screen's upload. The first test
 * reads the app-start log for the SDK's licence refusal and has the tool module start the hint
 * page for a result. It then works the agreement checkbox and start button, feeds a successful
 * capture back and checks the module's callback. The other two tests hand a finished capture
 * straight to the capture screen and let the upload meet a 401 from the local backend or a 502
 * HTML page from a one-answer server. Each waits for an alert dialog.
 */
package com.baidu.adu.ogo.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adu.ogo.MaasToolModule;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import com.sun.net.httpserver.HttpServer;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import localbackend.LocalBackend;
import localbackend.OneAnswerServer;

/** The uni-app face enrolment: hint page, capture screen, and the face SDK refusing its licence at app start. */
@RunWith(RobolectricTestRunner.class)
public class FaceEnrolmentTest {

    @Test
    public void hintPageOpensAndCaptureStartsOnlyAfterTheAgreementIsTicked() {
        // the face SDK set-up at app start (MaasApplication) ran up to the licence check and was refused
        boolean refused = false;
        // The SDK set-up ran at application start, before the test, so its outcome is read from
        // the log; |= keeps the flag true once any message matches.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FaceConfigUtils")) {
            refused |= item.msg.contains("Init Failed [" + FaceSDKManager.ERROR_LICENSE_INVALID + "]");
        }
        assertTrue("licence refusal not logged", refused);

        // the uni-app page asks the tool module for face enrolment from its host activity
        Activity host = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        MaasToolModule module = new MaasToolModule();
        // The module reaches its host activity through this instance, so it needs one wrapping the
        // host before goToFaceSDK is called.
        module.mUniSDKInstance = new UniSDKInstance(host);
        // Each reply the module passes to its callback is added here, so the test can count the
        // replies and inspect them after the result comes back.
        List<Object> answers = new ArrayList<>();
        module.goToFaceSDK(answers::add);
        ShadowActivity.IntentForResult hintRequest = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ScanFaceHintActivity.class.getName(), hintRequest.intent.getComponent().getClassName());
        // The request for a result also shows up in the plain list of started activities, and it
        // is the same intent.
        assertEquals(hintRequest.intent, shadowOf(host).getNextStartedActivity());

        // the user has let the app use the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        try (ActivityController<ScanFaceHintActivity> controller =
                     Robolectric.buildActivity(ScanFaceHintActivity.class, hintRequest.intent).setup()) {
            ScanFaceHintActivity hint = controller.get();
            assertNotNull(hint.mBinding);

            hint.mBinding.btStartRecord.performClick();
            // Before the agreement is ticked, the start button only shows this toast and starts no
            // activity.
            assertEquals("请您阅读并勾选上方协议再录入~", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(hint).getNextStartedActivity());

            hint.mBinding.cbAgree.performClick();
            hint.mBinding.btStartRecord.performClick();
            Intent capture = shadowOf(hint).getNextStartedActivity();
            assertEquals(FaceLivenessExpActivity.class.getName(), capture.getComponent().getClassName());

            // a successful capture closes the hint page with RESULT_OK ...
            shadowOf(hint).receiveResult(capture, Activity.RESULT_OK, null);
            assertTrue(hint.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(hint).getResultCode());
        }
        // ... which the host hands to the module: the page gets {"status":1}
        module.onActivityResult(hintRequest.requestCode, Activity.RESULT_OK, null);
        assertEquals(1, answers.size());
        // Exactly one reply is expected, and its text must hold status 1; the assert message
        // prints the reply when it does not.
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("\"status\":1"));
    }

    @Test
    public void captureUploadRefusedByTheServerOffersRetryOrCancel() throws Exception {
        // The local backend serves the upload; finally stops it even if an assert fails.
        LocalBackend backend = TaxiTestBackend.start();
        try (ActivityController<FaceLivenessExpActivity> controller =
                     Robolectric.buildActivity(FaceLivenessExpActivity.class).setup()) {
            FaceLivenessExpActivity capture = controller.get();
            // The upload panel starts hidden and must appear once a capture is handed over.
            assertEquals(View.GONE, capture.findViewById(R.id.ll_upload_face).getVisibility());

            // the SDK hands over a finished capture; nobody is signed in, so the server answers 401
            HashMap<String, ImageInfo> best = new HashMap<>();
            // The image comes from the support class as a 4x4 PNG in base64 without line breaks;
            // the key string is used exactly as given.
            best.put("bestImage_0_0.9", new ImageInfo(FaceEnrolmentTestImages.png()));
            // Calling the SDK's completion callback directly skips the camera and starts the
            // upload.
            capture.onLivenessCompletion(FaceStatusNewEnum.OK, "ok", new HashMap<>(), best, 1);
            assertEquals(View.VISIBLE, capture.findViewById(R.id.ll_upload_face).getVisibility());

            // The server's answer comes back off the main thread, so the test polls for the dialog
            // instead of asserting at once.
            TaxiTestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
            // The positive button must end the screen with RESULT_CANCELED. Idling the main looper
            // runs the work queued by the click before the asserts.
            failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(capture.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void captureUploadAnsweredWithAnErrorPageReportsTheFailure() throws Exception {
        // a gateway in front of the server answers the upload with its HTML error page
        HttpServer gateway = OneAnswerServer.start(502, "<html><body>502 Bad Gateway</body></html>");
        // For this test the app's requests go to the gateway instead of the local backend.
        LocalBackend.pointAppAt(OneAnswerServer.url(gateway));
        try (ActivityController<FaceLivenessExpActivity> controller =
                     Robolectric.buildActivity(FaceLivenessExpActivity.class).setup()) {
            HashMap<String, ImageInfo> best = new HashMap<>();
            best.put("bestImage_0_0.9", new ImageInfo(FaceEnrolmentTestImages.png()));
            controller.get().onLivenessCompletion(FaceStatusNewEnum.OK, "ok", new HashMap<>(), best, 1);
            // the capture screen reports the failed upload
            TaxiTestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            // A delay of 0 stops the server without waiting for open exchanges.
            gateway.stop(0);
        }
    }
}
