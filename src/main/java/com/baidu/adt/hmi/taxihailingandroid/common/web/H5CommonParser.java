/*
 * Routes every URL that DuWebView intercepts. http and https URLs load back into the view, except
 * payment-gateway URLs, which first call a page script function and then go to the payment app if
 * one is installed. Schemes beginning with "alipay" open through an external VIEW intent. dutaxi
 * URLs carry an action and a JSON "params" query value, and handleAction turns these into asset
 * page loads or BusUtils events tagged with strings defined here and in MainConstant. Nothing
 * returns a value; the effects are page loads, activity starts, toasts and bus posts.
 */
package com.baidu.adt.hmi.taxihailingandroid.common.web;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.adt.hmi.taxihailingandroid.constant.MainConstant;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.WebViewActivity;
import com.blankj.utilcode.util.BusUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * 公共数据解析源
 *
 */
public class H5CommonParser {
    /**
     * Bus tags posted for the share, share_url and set_title actions; receivers must register the
     * same strings.
     */
    public static final String TAG_SHARE = "tag_share";
    public static final String TAG_SHARE_URL = "tag_share_url";
    public static final String TAG_SET_TITLE = "set_title";

    //自定义URI  dutaxi://?action=<action>&params=<json>

    public static boolean isAliPayInstalled(Context context) {
        // resolveActivity returns null when no installed activity handles this alipays URI, which
        // makes the result false.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public static void parse(DuWebView webView, String url) {
        // Null or empty URLs are ignored, so nothing loads.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // TextUtils.equals accepts null, so a URL without a scheme passes this test without
        // failing.
        if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
            if (!TextUtils.isEmpty(url) && url.startsWith("https://openapi.alipay.com/gateway.do")) {
                // Runs page script first, splicing the raw gateway URL text into a callPlay(...)
                // call before the payment app is tried.
                webView.loadUrl("javascript:callPlay(" + url + ")");
                if (isAliPayInstalled(webView.getContext())) {
                    webView.loadUrl(url.replace("https", "aliplays"));
                } else {
                    Toast.makeText(webView.getContext(), "没有安装支付宝", Toast.LENGTH_SHORT).show();
                }
            } else {
                webView.loadUrl(url);
            }
            // Returning here keeps web URLs from reaching the dutaxi check below.
            return;
        }else if (scheme.startsWith("alipay")) {
            try{
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                webView.getContext().startActivity(intent);
            }catch(ActivityNotFoundException e){
                //提示客户安装支付宝客户端
                Toast.makeText(webView.getContext(), "请安装支付宝客户端", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if (TextUtils.equals(scheme, "dutaxi")) {
            String action = uri.getQueryParameter("action");
            if (action != null) {
                String params = uri.getQueryParameter("params");
                handleAction(webView, action, params);
            }
        }
    }

    private static void handleAction(DuWebView webView, String action, String params) {

        // When params is absent or not a JSON object, the error is only printed and jsonObject
        // stays null, so getParam returns null instead of throwing.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (action) {
            case "local":
                try {
                    String url = getParam(jsonObject, "url");
                    // getParam has already decoded once, so this drops both ".." and still-encoded
                    // dots ("%2e" or "%2E" after lowercasing); e.g. "%2e%2e/x" is rejected
                    // silently.
                    if (url != null && (url.contains("..") || url.toLowerCase(Locale.ROOT).contains("%2e"))) {
                        break;
                    }
                    String title = getParam(jsonObject, "title");
                    if (webView.needOpenNewActivity()) {
                        WebViewActivity.startNewActivity(webView.getContext(), title, "file:////android_asset/" + url);
                    } else {
                        webView.loadUrl("file:////android_asset/" + url);
                    }
                } catch (JSONException e) {
                    // Thrown by getParam when the JSON lacks the requested key, e.g. {"title":"a"}
                    // with no "url".
                    e.printStackTrace();
                }
                break;
            case "share":
                BusUtils.post(TAG_SHARE);
                break;
            case "close":
                BusUtils.post(MainConstant.EVENT_CLOSE_WEB);
                break;
            case "share_url":
                try {
                    String shareUrl = getParam(jsonObject, "url");
                    // The decoded URL travels as the event payload; it is null when params could
                    // not be parsed.
                    BusUtils.post(TAG_SHARE_URL, shareUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "refresh":
                try {
                    String refresh = getParam(jsonObject, "page");
                    BusUtils.post(MainConstant.EVENT_REFRESH_PAGE,refresh);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                 break;
            case "set_title":
                try {
                    String title = getParam(jsonObject,"title");
                    BusUtils.post(TAG_SET_TITLE,title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "perfect_peer_info":
            // Both action names post the same event, whose tag text equals "perfect_user_info".
            case "perfect_user_info":
                BusUtils.post(MainConstant.EVENT_USER_INFO_PERFECT);
                break;
            // Unknown actions are ignored without error.
            default:
                break;
        }
    }


    private static String getParam(JSONObject jsonObject, String param) throws JSONException {
        if (jsonObject != null) {
            // Uri.decode turns {"title":"a%20b"} into "a b"; getString throws JSONException when
            // the key is missing.
            return Uri.decode(jsonObject.getString(param));
        }
        return null;
    }
}
