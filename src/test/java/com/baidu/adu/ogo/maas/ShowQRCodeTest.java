/*
 * Checks the ride code screen, ShowQRCodeActivity, for a signed-in user. The first test reads the
 * drawn bitmap, decodes the QR code with ZXing, Base64-decodes the text and decrypts it with
 * AES/CBC. It then checks that the result carries the user's token and the expected fields. The
 * second test taps the unpaid go-pay view and checks the started order list intent. Each test
 * starts the backend itself.
 */
package com.baidu.adu.ogo.maas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.UserOrdersActivity;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.view.ShowQRCodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import localbackend.LocalBackend;

/** The ride code screen shows a QR code of the signed-in user's encrypted token. */
@RunWith(RobolectricTestRunner.class)
public class ShowQRCodeTest {
    private LocalBackend backend;

    @After
    public void tearDown() {
        // backend is assigned inside the test body, so it is still null if the test failed before
        // the backend started.
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void qrCodeCarriesTheUsersToken() throws Exception {
        backend = MaasTestSupport.startBackend(MaasTestSupport.RONGHUA_ROAD);
        // The token returned by signIn is the value that the code must carry.
        String token = MaasTestSupport.signIn("qr-user");

        try (ActivityController<ShowQRCodeActivity> controller =
                     Robolectric.buildActivity(ShowQRCodeActivity.class).setup()) {
            ImageView qr = controller.get().findViewById(R.id.qr_view);
            // The cast assumes the screen sets a BitmapDrawable; the width of 400 confirms the
            // size the screen draws.
            Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
            assertEquals(400, bitmap.getWidth());

            // getPixels fills width × height ARGB ints row by row, using the bitmap width as the
            // stride.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            // the screen draws the bare code, so it is read as one (without the hint some random
            // contents show false finder patterns)
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();

            // AES/CBC with the screen's key; the IV is not sent, so only the first block is unreadable.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // In CBC each plaintext block is its decrypted block XORed with the previous
            // ciphertext block. Only the first block depends on the IV, so a wrong IV spoils just
            // those 16 bytes.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(new byte[16]));
            // The code's text is Base64 without line breaks, hence NO_WRAP.
            byte[] plain = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
            // Skips the first 16-byte block and decodes the remaining plain.length − 16 bytes as
            // UTF-8.
            String rest = new String(plain, 16, plain.length - 16, StandardCharsets.UTF_8);
            // the first block is "token=" and the token's first 10 characters
            assertTrue(rest, rest.startsWith(token.substring(10) + "&starttime="));
            assertTrue(rest, rest.endsWith("&apptype=12"));
        }
    }

    @Test
    public void goPayOpensTheBusOrders() throws Exception {
        backend = MaasTestSupport.startBackend(MaasTestSupport.RONGHUA_ROAD);
        MaasTestSupport.signIn("qr-pay-user");

        try (ActivityController<ShowQRCodeActivity> controller =
                     Robolectric.buildActivity(ShowQRCodeActivity.class).setup()) {
            // The go-pay view is shown for this user on the ride code screen, and the click must
            // start the order list.
            controller.get().findViewById(R.id.qrcode_unpaid_go_pay).performClick();

            Intent orders = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(UserOrdersActivity.class.getName(), orders.getComponent().getClassName());
            // The false default makes the check fail if the bus flag is missing.
            assertTrue(orders.getBooleanExtra("extra_intent_bus", false));
        }
    }
}
