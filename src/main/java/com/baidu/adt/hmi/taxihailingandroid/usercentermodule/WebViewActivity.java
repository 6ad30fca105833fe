package com.baidu.adt.hmi.taxihailingandroid.usercentermodule;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.common.web.DuWebView;
import com.baidu.adt.hmi.taxihailingandroid.common.web.H5CommonParser;
import com.baidu.adt.hmi.taxihailingandroid.constant.MainConstant;
import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.utils.ShareUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.adt.hmi.taxihailingandroid.widget.BottomShareDialog;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {
    /**
     * Used as the title bar text, the share title and the page name. A valid deep link replaces it
     * with the link's own title.
     */
    private String title;
    /**
     * The page URL before the token is appended, so shared or copied links carry no user key or
     * sign. Pages can replace it through the share-URL bus event.
     */
    private String shareUrl;
    private String imgUrl;
    private String comment;

    private DuWebView webView;
    private FrameLayout webContainer;
    private ProgressBar progressBar;

    /**
     * Created on the first share request and reused for later ones.
     */
    private BottomShareDialog dialog;

    public static void startNewActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an Activity.
     */
    public static void startNewActivityWithNewTask(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The "share" flag is what makes onCreate add the share button to the title bar.
     */
    public static void startNewActivityWithShare(Context context, String title, String url, String comment, String imgUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("share", true);
        intent.putExtra("comment", comment);
        intent.putExtra("imgUrl", imgUrl);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        comment = intent.getStringExtra("comment");
        imgUrl = intent.getStringExtra("imgUrl");
        boolean fromScheme = false;
        // The deep-link data is only consulted when no "url" extra was given.
        if (TextUtils.isEmpty(url)) {
            Uri uri = intent.getData();
            if (uri != null) {
                url = getUrlFromScheme(uri);
                fromScheme = true;
            }
        }
        // Returns before any view is set up, so webView stays null for this instance.
        if (TextUtils.isEmpty(url)) {
            Util.showToast("URL为空~");
            finish();
            return;
        }
        shareUrl = url;
        // Only deep-link asset pages and service-host pages get the user credentials; any other
        // URL loads unchanged.
        if (fromScheme || isServiceUrl(url)) {
            url = appendToken(url);
        }

        titleBar.setTitle(title);
        // Goes back in web history first, like onBackPressed, and finishes only when there is no
        // history.
        titleBar.setLeftAction((view) -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });

        webContainer = findViewById(R.id.web_container);
        progressBar = findViewById(R.id.progress_bar);
        // The 0 to 100 range matches the percentage that onProgressChanged reports.
        progressBar.setProgress(0);
        progressBar.setMax(100);

        webView = new DuWebView(this);
        webContainer.addView(webView);

        if (intent.getBooleanExtra("share", false)) {
            titleBar.setRightAction((view) -> {
                showShareDialog();
            });
        }

        webView.setListener(new DuWebView.WebViewListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and reset to 0.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                } else {
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });

        // Logs the token-free URL rather than the loaded one.
        HLog.d("请求的地址："+shareUrl);
        webView.loadUrl(url);

        BusUtils.register(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_web_view;
    }

    private String getUrlFromScheme(Uri uri) {
        String scheme = uri.getScheme();
        if (!TextUtils.equals(scheme, "dutaxi")) return null;
        String host = uri.getHost();
        if (!TextUtils.equals(host, "app")) return null;
        try {
            String params = uri.getQueryParameter("params");
            if (params == null) return null;
            JSONObject jo = new JSONObject(params);
            String path = Uri.decode(jo.getString("url"));
            String url = "file:////android_asset/" + path;
            // Rejects a path that contains a backslash or a ".." segment.
            if (path.indexOf('\\') >= 0 || Uri.parse(url).getPathSegments().contains("..")) {
                return null;
            }
            // Read only after the path passes, so a rejected link leaves title unchanged.
            title = jo.getString("title");
            return url;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean isServiceUrl(String url) {
        String baseUrl = NetManager.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl) || url.indexOf('\\') >= 0) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        String host = target.getHost();
        String scheme = base.getScheme();
        return host != null && host.equalsIgnoreCase(base.getHost())
                && scheme != null && scheme.equalsIgnoreCase(target.getScheme());
    }

    /**
     * Reads the key and sign from the default SPUtils store and adds the platform and app name.
     * All four go to Util.appendParams, and the HashMap gives them no fixed order.
     */
    private String appendToken(String url) {
        String key = SPUtils.getInstance().getString(MainConstant.KEY_USER_KEY);
        String sign = SPUtils.getInstance().getString(MainConstant.KEY_USER_SIGN);
        Map<String, String> params = new HashMap<>();
        params.put(MainConstant.KEY_USER_KEY, key);
        params.put(MainConstant.KEY_USER_SIGN, sign);
        params.put(MainConstant.KEY_PLATFORM, "Android");
        params.put(MainConstant.KEY_APP_NAME, "apollogo");
        return Util.appendParams(url, params);
    }

    private void showShareDialog() {
        if (TextUtils.isEmpty(shareUrl)) {
            Util.showToast("未获取到分享地址！");
            return;
        }
        // Building the dialog once keeps one listener, and that listener reads the current fields
        // each time it runs.
        if (dialog == null) {
            dialog = new BottomShareDialog(this, which -> {
                // Choices 1 to 4 share to WeChat, share to WeChat Moments, copy the link or reload
                // the page. Any other value only dismisses the dialog.
                switch (which) {
                    case 1:
                        // 分享微信好友
                        ShareUtils.share(WebViewActivity.this, new ShareUtils.ShareEntity(title, comment, shareUrl, imgUrl,
                                ShareUtils.ShareType.WeChat));
                        break;
                    case 2:
                        // 分享朋友圈
                        ShareUtils.share(WebViewActivity.this, new ShareUtils.ShareEntity(title, comment, shareUrl, imgUrl,
                                ShareUtils.ShareType.WeChatCircle));
                        break;
                    case 3:
                        // 复制网址
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies shareUrl, not the loaded URL, so the copied link has no
                        // credentials.
                        ClipData clipData = ClipData.newRawUri("Label", Uri.parse(shareUrl));
                        cm.setPrimaryClip(clipData);
                        Util.showToast("复制完成~");
                        break;
                    case 4:
                        // 刷新
                        webView.reload();
                        break;
                }
                dialog.dismiss();
            });
        }
        dialog.show();
    }

    @Override
    public String getPageName() {
        return title;
    }

    @BusUtils.Bus(tag = H5CommonParser.TAG_SHARE_URL)
    public void onReceiveShareUrl(String url) {
        shareUrl = url;
    }

    @BusUtils.Bus(tag = H5CommonParser.TAG_SHARE)
    public void onShare() {
        showShareDialog();
    }

    @BusUtils.Bus(tag = MainConstant.EVENT_CLOSE_WEB)
    public void close() {
        finish();
    }

    @BusUtils.Bus(tag = H5CommonParser.TAG_SET_TITLE)
    public void webSetTitle(String title) {
        // This changes the activity title but not the title field, so sharing and getPageName keep
        // the original title.
        if (titleBar != null) {
            setTitle(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webContainer != null) {
            // Takes the WebView out of the container as the activity is destroyed.
            webContainer.removeView(webView);
        }
        // Pairs with the register in onCreate so bus events stop reaching a destroyed activity.
        BusUtils.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title bar's left action: web history first, then normal back handling.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
