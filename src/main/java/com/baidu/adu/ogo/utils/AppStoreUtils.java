package com.baidu.adu.ogo.utils;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;

import java.util.List;

public class AppStoreUtils {

    /**
     * An intent that opens the package's page in an installed app store, or null when no store
     * can handle it.
     */
    public static Intent getAppStoreIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> stores = Utils.getApp().getPackageManager().queryIntentActivities(intent, 0);
        return stores == null || stores.isEmpty() ? null : intent;
    }
}
