/*
 * Hosts a DuWebView page whose URL comes from the WEB_URL extra, with the user's login token added
 * as a query parameter. The activity registers itself as the view's content provider. It answers
 * the view's requests for location and city, title changes, hiding the top bar and opening the bus
 * order list. Both the on-screen back icon and the system back key step back through web history
 * first, and close the activity only when there is no history.
 */
package com.baidu.adu.ogo.maas.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.common.web.DuWebView;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.UserOrdersActivity;
import com.baidu.adt.hmi.taxihailingandroid.utils.LocationHelper;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.mainpage.bean.UserLocationInfo;
import com.baidu.adu.ogo.utils.ChildModuleLocationUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class BaiduWebViewActivity extends BaseActivity implements DuWebView.WebViewJsContentProvide {

    public DuWebView duWebView;

    /**
     * Intent extra key that holds the page address to load.
     */
    public static final String WEB_URL = "url";

    @Override
    protected int getContentLayoutId() {
        return R.layout.maas_web_view;
    }

    /**
     * The Disposable of the click subscription is not kept, which this lint suppression allows.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        duWebView = findViewById(R.id.du_web_view);
        // Set before loadUrl so the provider is in place before the page starts loading.
        duWebView.setContentProvider(this);
        String url = getIntent().getStringExtra(WEB_URL);
        url = getUrlWithToken(url);
        duWebView.loadUrl(url);
        // throttleFirst lets the first click in each 400 ms window through and drops the rest, so
        // a double tap does not go back twice or finish at once.
        RxView.clicks(findViewById(R.id.iv_back)).throttleFirst(400, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(unit -> {
                    if (duWebView != null && duWebView.canGoBack()) {
                        duWebView.goBack();
                    } else {
                        finish();
                    }
                })
                .subscribe();
    }


    @Override
    public void onBackPressed() {
        if (duWebView != null && duWebView.canGoBack()) {
            duWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String reCreateWebViewAndLoadUrl(String url) {
        return url;
    }

    @Override
    public void hideTopView() {
        setHideTitleBar();
    }

    @Override
    public String getUserLocation() {
        UserLocationInfo userLocationInfo = ChildModuleLocationUtils.getUserLocationInfo();
        if (userLocationInfo != null) {
            return userLocationInfo.getLatitude() + "," + userLocationInfo.getLongitude();
        }
        return "";
    }

    @Override
    public String getCity() {
        // Turns a null or empty city into "" so the caller always gets a non-null string.
        String currentCity = LocationHelper.getInstance().getCurrentCity();
        if (TextUtils.isEmpty(currentCity)) {
            return "";
        }
        return currentCity;
    }

    @Override
    public void callPhone(String telNumber) {

    }

    @Override
    public void jumpBusOrderList() {
        UserOrdersActivity.toBusOrderList(this);
    }

    @Override
    public void setTitleName(String title) {
        setTitle(title);
    }

    /**
     * Chooses the separator by whether the URL already has a query: "page" becomes "page?token=T"
     * and "page?a=1" becomes "page?a=1&token=T". The token is appended as it is.
     */
    public String getUrlWithToken(String url) {
        int symbolIndex = TextUtils.indexOf(url, "?");
        if (symbolIndex > -1) {
            return url + "&token=" + LoginRepository.getInstance().getLoginToken();
        } else {
            return url + "?token=" + LoginRepository.getInstance().getLoginToken();
        }
    }
}
