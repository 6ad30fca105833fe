package com.baidu.adu.ogo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

public class MaasUtils {

    public interface ActivityCallback {
        void onActivity(Activity activity);
    }

    /**
     * Calls back only when the context is an Activity; any other context is ignored.
     */
    public static void isActivityToCallback(Context context, ActivityCallback callback) {
        if (context instanceof Activity && callback != null) {
            callback.onActivity((Activity) context);
        }
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNoNullForList(Collection<?> collection) {
        return !isNullOrEmpty(collection);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the system's notification settings of this app, or its app details where the system
     * has no such page.
     */
    public static void startSystemNotice(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Copies the map style file from assets into the app's files dir and gives its path, or null
     * when the asset cannot be read.
     */
    public static String getCustomStyleFilePath(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try (InputStream in = context.getAssets().open(fileName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            MaasLogger.e("getCustomStyleFilePath " + fileName + " failed: " + e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
