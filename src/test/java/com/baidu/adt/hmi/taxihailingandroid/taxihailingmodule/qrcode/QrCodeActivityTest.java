/*
 * Tests QR scanning, opened through QrCodeActivity.getQrCode from a plain host. open sets the
 * camera permission, closes a CameraManager left from an earlier test, builds the scanner from the
 * captured intent and calls surfaceCreated directly with the preview's holder. With permission, a
 * code passed to CameraManager.decoded must come back as the activity's result. Without
 * permission, decoded must return false, the screen must stay open and a camera permission request
 * must have been made.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.qrcode;

import static com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.zxing.client.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** QR boarding: the scanner opened the way the main screen opens it, with the QR camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {

    private QrCodeActivity open(boolean cameraAllowed) {
        Application app = RuntimeEnvironment.getApplication();
        if (cameraAllowed) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        }
        // CameraManager.get() can be null when no earlier test in this sandbox created the camera.
        if (CameraManager.get() != null) {
            // the camera of an earlier test in this sandbox is put away
            CameraManager.get().closeDriver();
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QrCodeActivity.getQrCode(host);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        QrCodeActivity activity = Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        // The surface callback is invoked by hand with the preview's own holder.
        activity.surfaceCreated(preview.getHolder());
        return activity;
    }

    @Test
    public void aScannedCodeIsReturnedToTheCaller() {
        QrCodeActivity activity = open(true);
        // waitFor keeps calling decoded until it returns true.
        waitFor(() -> CameraManager.get().decoded("car-4403-0001"));
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("car-4403-0001", shadowOf(activity).getResultIntent().getStringExtra(QrCodeActivity.QR_INFO));
    }

    @Test
    public void withoutTheCameraPermissionNothingIsScanned() throws Exception {
        QrCodeActivity activity = open(false);
        // The test sleeps 700 ms of wall time and then runs an already-true wait before it checks
        // that nothing can be decoded.
        Thread.sleep(700);
        waitFor(() -> true);
        assertFalse(CameraManager.get().decoded("car-4403-0001"));
        assertFalse(activity.isFinishing());
        // The last permission request must list the camera as its first permission.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.CAMERA));
    }
}
