/*
 * Shows a web page in DuWebView under a title bar. The launch URL gets the app source, version and
 * login token appended. Intent extras set the title, a page type, a right-hand button, and an
 * optional reminder banner with vibration. The activity acts as DuWebView's content provider, so
 * page title and load progress come back into setTitleName and the progress bar callbacks.
 * onCreate wires the provider, reads the extras and only then builds the UI, because initData
 * reads the fields that initIntent fills.
 */
package com.baidu.adu.ogo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.core.util.Consumer;

import com.baidu.adu.ogo.base.BaseDBActivity;
import com.baidu.adu.ogo.login.LoginManager;
import com.baidu.adu.ogo.utils.MaasLogger;
import com.baidu.adu.ogo.widget.DuWebView;
import com.baidu.base.R;
import com.baidu.base.databinding.WebTestBinding;
import com.blankj.utilcode.util.AppUtils;

import io.dcloud.PandoraEntry;

public class BaiduWebViewActivity extends BaseDBActivity<WebTestBinding> implements DuWebView.WebViewJsContentProvide {
    public static final String WEB_URL = "url";
    public static final String WEB_TITLE = "title";
    public static final String WEB_TYPE = "type";
    public static final String WEB_TYPE_INFORMATION = "web_type_information";
    public static final String WEB_RIGHT_TEXT = "rightText";
    /**
     * With WEB_SHOW_REMIND_CONTENT, these keys are not set by the start helpers; callers add them
     * through the Consumer argument.
     */
    public static final String WEB_SHOW_REMIND_DIALOG = "web_show_remind_dialog";
    public static final String WEB_SHOW_REMIND_CONTENT = "web_show_remind_ content";

    private Vibrator vibrator;
    private String url;
    private String title, type, rightText;
    private boolean isShowRemindDialog;

    public static void startBaiduWebViewActivity(Context context, String title, String url) {
        startBaiduWebViewActivity(context, title, url, null, null);
    }

    public static void startBaiduWebViewActivity(Context context, String title, String url,
                                                 Consumer<Intent> consumer) {
        startBaiduWebViewActivity(context, title, url, null, consumer);

    }

    public static void startBaiduWebViewActivity(Context context, String title, String url, String rightText) {
        startBaiduWebViewActivity(context, title, url, rightText, null);
    }

    /**
     * All overloads end here; a null rightText means no right-hand action is installed.
     */
    public static void startBaiduWebViewActivity(Context context, String title, String url, String rightText,
                                                 Consumer<Intent> consumer) {
        Intent starter = new Intent(context, BaiduWebViewActivity.class);
        starter.putExtra(WEB_TITLE, title);
        starter.putExtra(WEB_TITLE, title);
        starter.putExtra(WEB_RIGHT_TEXT, rightText);
        starter.putExtra(WEB_URL, url);
        // The consumer runs after the standard extras are put, so it can add extras such as
        // WEB_TYPE or overwrite the standard ones before launch.
        if (consumer != null) {
            consumer.accept(starter);
        }
        context.startActivity(starter);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.web_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering the provider before initData's loadUrl ensures the first page's start,
        // progress and title callbacks are delivered.
        initListener();
        initIntent();
        initData();
    }

    private void initListener() {
        mBinding.duWebView.setContentProvider(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra(WEB_URL);
        // The token is added once, here, so the field always holds the authenticated URL that
        // initData loads.
        url = getUrlWithToken(url); // 对url重新赋值
        title = intent.getStringExtra(WEB_TITLE);
        type = intent.getStringExtra(WEB_TYPE);
        rightText = intent.getStringExtra(WEB_RIGHT_TEXT);
        isShowRemindDialog = intent.getBooleanExtra(WEB_SHOW_REMIND_DIALOG, false);
    }

    private void initData() {
        mBinding.titleBar.setTitle(title);
        // Information pages hide the back arrow; onBackPressed also ignores the system back key
        // for them.
        if (WEB_TYPE_INFORMATION.equals(type)) {
            mBinding.titleBar.setBackVisible(false);
        }
        mBinding.duWebView.loadUrl(url);
        mBinding.titleBar.setLeftAction(v -> onBackPressed());
        if (!TextUtils.isEmpty(rightText)) {
            mBinding.titleBar.setRightAction(rightText, v -> {
                // The right button does something only for information pages, where it opens the
                // uni-app entry PandoraEntry; for other types the tap is ignored.
                if (WEB_TYPE_INFORMATION.equals(type)) {
                    startActivity(new Intent(BaiduWebViewActivity.this, PandoraEntry.class));
                }
            });
        }
        // The banner is shown only when the caller sets WEB_SHOW_REMIND_DIALOG. Without content
        // text, the layout's default text stays.
        if (isShowRemindDialog) {
            mBinding.webRemindRl.setVisibility(View.VISIBLE);
            String remindContent = getIntent().getStringExtra(WEB_SHOW_REMIND_CONTENT);
            if (!TextUtils.isEmpty(remindContent)) {
                mBinding.webRemindContentTv.setText(remindContent);
            }
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrator pattern: wait 100 ms, vibrate 400 ms, wait 100 ms, vibrate 400 ms.
            long[] pattern = {100, 400, 100, 400}; // OFF/ON/OFF/ON...
            // A repeat index of -1 plays the pattern once instead of looping.
            vibrator.vibrate(pattern, -1);
            // The banner hides itself 5 seconds after it appears; vibration ends with the pattern
            // or in onStop.
            new Handler().postDelayed(() -> mBinding.webRemindRl.setVisibility(View.GONE), 5000);
        }
    }

    @Override
    public void onBackPressed() {
        // Information pages cannot be left with back at all, neither through web history nor by
        // closing.
        if (WEB_TYPE_INFORMATION.equals(type)) {
            return;
        }
        // Back first steps through the WebView's history and closes the activity only when there
        // is none left.
        if (mBinding.duWebView == null || !mBinding.duWebView.canGoBack()) {
            super.onBackPressed();
        } else {
            mBinding.duWebView.goBack();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Vibrator is only set when the banner was shown, so the null check covers other launches.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * DuWebViewJs
     *
     * @param title 网页标题
     */
    @Override
    public void setTitleName(String title) {
        // 如果传递title，则不用webView的h5内容
        if (TextUtils.isEmpty(this.title)) {
            setTitle(title);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        MaasLogger.d("页面加载开始：url--->>> %s", stripQuery(url));
        mBinding.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        MaasLogger.d("页面加载完毕：url--->>> %s", stripQuery(url));
        mBinding.progressBar.setVisibility(View.GONE);
        // Resetting to 0 makes the next load's bar start from empty instead of the last value.
        mBinding.progressBar.setProgress(0);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        MaasLogger.d("页面加载进度：%d", newProgress);
        mBinding.progressBar.setProgress(newProgress);
    }

    // 日志中去掉参数部分，避免输出token
    private static String stripQuery(String url) {
        int index = TextUtils.indexOf(url, "?");
        return index > -1 ? url.substring(0, index) : url;
    }

    public String getUrlWithToken(String url) {
        if (TextUtils.indexOf(url, "?") > -1) {
            return url + "&from=12&version=" + AppUtils.getAppVersionName() + "&token="
                    + LoginManager.getInstance().getToken();
        } else {
            return url + "?from=12&version=" + AppUtils.getAppVersionName() + "&token="
                    + LoginManager.getInstance().getToken();
        }
    }
}
