package com.baidu.adu.ogo.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Share for the uni-app pages: shows the "share to" menu and sends the page to WeChat through the
 * taxi module's ShareUtils. The JSON carries the uni-app share fields: title, summary, href,
 * imageUrl.
 */
public class ShareUtils {

    private static final ShareUtils INSTANCE = new ShareUtils();

    private ShareUtils() {
    }

    public static ShareUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the app with WeChat once, at start-up.
     */
    public void init(Application application) {
        WXAPIFactory.createWXAPI(application, "YOUR_WECHAT_APP_ID", false).registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 显示分享到菜单: WeChat chat or WeChat moments.
     */
    public void sharePlatform(Activity activity, JSONObject jsonObject) {
        String[] platforms = {"微信好友", "微信朋友圈"};
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(platforms, (dialog, which) -> com.baidu.adt.hmi.taxihailingandroid.utils.ShareUtils.share(activity,
                        new com.baidu.adt.hmi.taxihailingandroid.utils.ShareUtils.ShareEntity(
                                jsonObject.getString("title"),
                                jsonObject.getString("summary"),
                                jsonObject.getString("href"),
                                jsonObject.getString("imageUrl"),
                                which == 0 ? com.baidu.adt.hmi.taxihailingandroid.utils.ShareUtils.ShareType.WeChat
                                        : com.baidu.adt.hmi.taxihailingandroid.utils.ShareUtils.ShareType.WeChatCircle)))
                .show();
    }

    /**
     * WeChat answers through its own entry activity, so no share result comes back here.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }
}
