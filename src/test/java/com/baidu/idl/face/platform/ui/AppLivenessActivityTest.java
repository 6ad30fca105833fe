/*
 * Runs AppLivenessActivity under Robolectric with an intent from start, which carries the
 * APOLLO_RELEASE init type, a request header and an upload URL. Tests that need the camera grant
 * it through the application shadow before setup. Detection results are fed in by calling
 * onLivenessCompletion directly. The outcome is read from four places: whether the screen is
 * finishing, its result code, the upload panel and the latest dialog. Upload tests point the URL
 * at the local taxi backend after a login, or at a OneAnswerServer that answers every request with
 * 500.
 */
package com.baidu.idl.face.platform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.adu.ogo.face.FaceEnrolmentTestImages;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import localbackend.LocalBackend;
import localbackend.OneAnswerServer;

/** The taxi face capture screen: camera permission, SDK licence, timeout dialog and upload. */
@RunWith(RobolectricTestRunner.class)
public class AppLivenessActivityTest {

    /**
     * REQ_HEAD gets the login token in the upload test and the text "t" elsewhere. Tests that
     * never upload use a URL at port 1 of this machine.
     */
    private static Intent start(String header, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppLivenessActivity.class);
        intent.putExtra(PermissionAndSDKInitManager.TYPE, PermissionAndSDKInitManager.InitType.APOLLO_RELEASE);
        intent.putExtra(AppLivenessActivity.REQ_HEAD, header);
        intent.putExtra(AppLivenessActivity.REQ_URL, url);
        return intent;
    }

    private static void grantCamera() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting on the application shadow lets the permission check during setup pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void refusedLicenceLeavesTheScreenWaitingWithoutDetection() {
        grantCamera();
        try (ActivityController<AppLivenessActivity> controller =
                     Robolectric.buildActivity(AppLivenessActivity.class, start("t", "http://127.0.0.1:1/")).setup()) {
            AppLivenessActivity screen = controller.get();
            // permission ready, SDK initialise refused: detection (init) is never started
            assertNull(screen.mILivenessStrategy);
            assertFalse(screen.isFinishing());
            // The upload panel stays hidden because no face has been captured.
            assertEquals(View.GONE, screen.findViewById(R.id.ll_upload_face).getVisibility());
        }
    }

    @Test
    public void deniedCameraClosesTheScreen() {
        try (ActivityController<AppLivenessActivity> controller =
                     Robolectric.buildActivity(AppLivenessActivity.class, start("t", "http://127.0.0.1:1/")).setup()) {
            AppLivenessActivity screen = controller.get();
            assertFalse(screen.isFinishing());
            // -1 equals PackageManager.PERMISSION_DENIED. 99 is just the request code passed here.
            screen.onRequestPermissionsResult(99, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void timeoutDialogCancelReturnsCanceled() {
        grantCamera();
        try (ActivityController<AppLivenessActivity> controller =
                     Robolectric.buildActivity(AppLivenessActivity.class, start("t", "http://127.0.0.1:1/")).setup()) {
            AppLivenessActivity screen = controller.get();
            // Sends the timeout status with an empty image map. The screen answers with a dialog
            // instead of finishing at once.
            screen.onLivenessCompletion(FaceStatusEnum.Error_Timeout, "timeout", new HashMap<>());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Cancel in that dialog ends the screen with RESULT_CANCELED for its caller.
            dialog.findViewById(R.id.tv_cancel).performClick();
            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        }
    }

    @Test
    public void capturedFaceIsUploadedAndConfirmReturnsOk() throws Exception {
        // The backend is stopped in finally, so a failed assertion does not leave it running for
        // later tests.
        LocalBackend backend = TaxiTestBackend.start();
        try {
            // The login stores the token that LoginRepository returns below, which is passed as
            // the request header.
            TaxiTestBackend.login("bduss-h9-face");
            String url = backend.getBaseUrl() + "/operation/api/users/minapp/user_face/";
            grantCamera();
            try (ActivityController<AppLivenessActivity> controller = Robolectric.buildActivity(
                    AppLivenessActivity.class, start(LoginRepository.getInstance().getLoginToken(), url)).setup()) {
                AppLivenessActivity screen = controller.get();
                HashMap<String, String> images = new HashMap<>();
                // Key src_0 with a PNG from the test image helper is what the screen takes as the
                // captured face.
                images.put("src_0", FaceEnrolmentTestImages.png());
                screen.onLivenessCompletion(FaceStatusEnum.OK, "ok", images);
                // The upload panel shows as soon as a face arrives, before the upload has
                // answered.
                assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_upload_face).getVisibility());

                View confirm = screen.findViewById(R.id.tv_confirm);
                // Confirm turns visible only after the upload answers, which happens off the test
                // thread, so the test polls for it.
                TaxiTestBackend.waitFor(() -> confirm.getVisibility() == View.VISIBLE);
                confirm.performClick();
                assertTrue(screen.isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            }
        } finally {
            backend.stop();
        }
    }

    @Test
    public void serverErrorWithoutCodeIsAFailedUpload() throws Exception {
        // Every request to this server gets status 500 and a body that has msg but no code field.
        HttpServer server = OneAnswerServer.start(500, "{\"msg\":\"internal error\"}");
        try {
            grantCamera();
            String url = OneAnswerServer.url(server) + "/user_face/";
            try (ActivityController<AppLivenessActivity> controller =
                         Robolectric.buildActivity(AppLivenessActivity.class, start("t", url)).setup()) {
                AppLivenessActivity screen = controller.get();
                HashMap<String, String> images = new HashMap<>();
                images.put("src_0", FaceEnrolmentTestImages.png());
                screen.onLivenessCompletion(FaceStatusEnum.OK, "ok", images);

                View confirm = screen.findViewById(R.id.tv_confirm);
                // Waits for whichever comes first, an error dialog or a visible confirm button, so
                // a wrongly accepted upload fails the test instead of hanging it.
                TaxiTestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null || confirm.getVisibility() == View.VISIBLE);
                // A 500 without a code must not count as success: confirm stays hidden and the
                // error dialog shows.
                assertNotEquals(View.VISIBLE, confirm.getVisibility());
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
            }
        } finally {
            // Zero delay stops the server at once.
            server.stop(0);
        }
    }
}
