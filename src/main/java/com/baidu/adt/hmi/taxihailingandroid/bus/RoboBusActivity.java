/*
 * Screen that hosts the bus web page in a DuWebView and answers the page's requests for location,
 * city, page name, order-list navigation and title changes. onCreate hides the shared title bar in
 * favour of title_bar2, builds the page URL with the login token appended, and loads it with a
 * progress bar. It registers with BusUtils so tagged events can set the title or close the screen,
 * and it unregisters in onDestroy. Back, by key or by the iv_back button, steps through web
 * history before closing.
 */
package com.baidu.adt.hmi.taxihailingandroid.bus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.common.web.DuWebView;
import com.baidu.adt.hmi.taxihailingandroid.common.web.H5CommonParser;
import com.baidu.adt.hmi.taxihailingandroid.constant.MainConstant;
import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.WebViewActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.UserOrdersActivity;
import com.baidu.adt.hmi.taxihailingandroid.utils.LocationHelper;
import com.baidu.adt.hmi.taxihailingandroid.widget.TitleBar;
import com.baidu.adu.ogo.utils.ChildModuleLocationUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.SizeUtils;

public class RoboBusActivity extends BaseActivity implements DuWebView.WebViewJsContentProvide {


    private DuWebView webView;
    private TitleBar titleBar2;
    private ProgressBar progressBar;

    /**
     * Starts an instance with no extras; the page URL is built in onCreate.
     */
    public static void startNewActivity(Context context) {
        Intent i = new Intent(context, RoboBusActivity.class);
        context.startActivity(i);
    }

    public void initWebView(String url) {
        // The provider and listener are attached before loadUrl so that callbacks from this load
        // reach them.
        webView.setContentProvider(this);
        webView.setListener(new DuWebView.WebViewListener() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // At 100 the bar is hidden and reset to 0; nothing in this class shows it again.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                } else {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.du_web_view);
        titleBar2 = findViewById(R.id.title_bar2);
        progressBar = findViewById(R.id.progress_bar);
        // iv_back is looked up again so its click replaces the plain finish set by BaseActivity
        // with web history navigation.
        View ivBack = findViewById(R.id.iv_back);
        // The base title bar is hidden; page titles go to title_bar2 instead, pushed down by 10dp
        // of top padding.
        setHideTitleBar();
        int top = SizeUtils.dp2px(10);
        titleBar2.setPadding(0, top, 0, 0);
        progressBar.setProgress(0);
        progressBar.setMax(100);

        // The path already carries ?from=12, so appendToken adds &token=T, giving the H5 base plus
        // index/road?from=12&token=T.
        String url = NetManager.getH5Url() + "index/road?from=12";
        url = appendToken(url);
        HLog.d("请求的地址：" + url);
        initWebView(url);
        // 注册BusUtils事件
        BusUtils.register(this);
        if (ivBack != null) {
            ivBack.setOnClickListener(view -> {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            });
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bus_main;
    }

    private String appendToken(String url) {
        // A URL that already has a query gets &token, otherwise ?token; the token is appended as
        // is, without encoding.
        if (TextUtils.indexOf(url, "?") > -1) {
            url = url + "&token=" + LoginRepository.getInstance().getLoginToken();
        } else {
            url = url + "?token=" + LoginRepository.getInstance().getLoginToken();
        }
        return url;
    }

    @Override
    public void callPhone(String phone) {

    }

    @Override
    public String getUserLocation() {
        return ChildModuleLocationUtils.getLocationData();
    }

    @Override
    public String getCity() {
        String city = LocationHelper.getInstance().getCurrentCity();
        // A null or empty city becomes an empty string, so the page never receives null from this
        // method.
        if (TextUtils.isEmpty(city)) {
            return "";
        }
        return city;
    }

    @Override
    public String getPageName() {
        return "bus_home";
    }

    @Override
    public void jumpBusOrderList() {
        UserOrdersActivity.toBusOrderList(this);
    }

    @Override
    @BusUtils.Bus(tag = H5CommonParser.TAG_SET_TITLE)
    public void setTitleName(String title) {
        titleBar2.setTitle(title);
    }

    @Override
    public String reCreateWebViewAndLoadUrl(String url) {
        // Starts a new instance of this screen, opens the bus order list on top of it and finishes
        // this instance; the url is returned unchanged and is not loaded here.
        startActivity(new Intent(this, RoboBusActivity.class));
        UserOrdersActivity.toBusOrderList(this);
        finish();
        return url;
    }

    @Override
    public void hideTopView() {
    }

    @BusUtils.Bus(tag = MainConstant.EVENT_CLOSE_WEB)
    public void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, title and close events no longer reach this destroyed activity.
        BusUtils.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the iv_back button: go back in web history first and leave the screen only
        // when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
