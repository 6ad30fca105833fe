// Stand-in for the device-id SDK (com.baidu.android.common.util.DeviceId): a stable id for this device.
// Made once from the device's ANDROID_ID (a random id where there is none), kept in SharedPreferences.
package com.baidu.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceId {
    private DeviceId() {
    }

    public static synchronized String getCUID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String cuid = prefs.getString("cuid", null);
        if (cuid == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId;
            cuid = md5Hex("cuid:" + seed);
            prefs.edit().putString("cuid", cuid).apply();
        }
        return cuid;
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
