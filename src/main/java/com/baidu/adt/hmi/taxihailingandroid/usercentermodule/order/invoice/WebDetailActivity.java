/*
 * Shows the invoice detail H5 page. After the base setup, onCreate adds a DuWebView built in code
 * to the layout's container and loads the base URL plus the invoice-detail path. onDestroy removes
 * the web view from that container.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.invoice;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.common.web.DuWebView;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.network.RestService;

/**
 * 发票详情 H5 页面
 */
public class WebDetailActivity extends BaseActivity {
    private FrameLayout webContainer;
    private DuWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发票详情");
        // This lookup needs super.onCreate to have applied the layout from getContentLayoutId
        // first, otherwise the container is null.
        webContainer = findViewById(R.id.web_container);
        webView = new DuWebView(this);
        webContainer.addView(webView);
        webView.loadUrl(NetManager.getBaseUrl() + RestService.H5_INVOICE_DETAIL);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webContainer.removeView(webView);
    }

    @Override
    public String getPageName() {
        return "invoice_detail";
    }
}
