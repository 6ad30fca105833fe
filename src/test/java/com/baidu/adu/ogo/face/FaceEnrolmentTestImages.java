package com.baidu.adu.ogo.face;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Test support: a small face picture as the face SDK hands it over (base64 PNG). */
public final class FaceEnrolmentTestImages {
    private FaceEnrolmentTestImages() {
    }

    public static String png() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
