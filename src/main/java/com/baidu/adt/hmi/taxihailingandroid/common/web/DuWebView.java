/*
 * A WebView subclass hosts H5 pages with JavaScript on, caching off, a tagged user agent and a
 * JavaScript bridge named "maas". Each navigation the page tries is intercepted and handed to
 * H5CommonParser, which loads it, starts another app or posts a bus event. Progress and
 * page-finished calls go to an optional WebViewListener. Page titles and bridge requests for
 * location, city and navigation go to an optional WebViewJsContentProvide. Both are set after
 * construction. With an AppCompatActivity context, the view observes that activity's lifecycle, so
 * activity resume, pause and destroy drive the view's own.
 */
package com.baidu.adt.hmi.taxihailingandroid.common.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;

public class DuWebView extends WebView implements LifecycleObserver {
    private WebViewListener listener;
    /**
     * Read by H5CommonParser through needOpenNewActivity to choose between a new WebViewActivity
     * and this view for "local" asset pages; false until set.
     */
    private boolean openNewActivity;
    /**
     * Null until setContentProvider is called; the bridge getters then return an empty string and
     * the bridge actions do nothing.
     */
    private WebViewJsContentProvide webViewJsContentProvide;

    public DuWebView(Context context) {
        super(context);
        init(context);
    }

    public DuWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DuWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setContentProvider(WebViewJsContentProvide webViewJsContentProvide) {
        this.webViewJsContentProvide = webViewJsContentProvide;
    }

    /**
     * All three constructors end here, so every instance gets the same settings, clients and
     * bridge however it is created.
     */
    private void init(Context context) {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE makes each load fetch from the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // The default agent string is kept and a marker token is appended, so the page can detect
        // it runs inside this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " apolloone");
        // Only methods of JavaScriptInterface annotated with @JavascriptInterface become callable
        // as maas.<name>() from page script.
        addJavascriptInterface(new JavaScriptInterface(this), "maas");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true below stops WebView from loading the URL itself, so plain
                // http/https links only open because H5CommonParser calls loadUrl for them.
                handleUrl(url);
                Log.d("H5Pay",url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The listener is optional; without it page-finished events are dropped.
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (listener != null) {
                    listener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {// title 值为网页<title>标签中的内容。
                super.onReceivedTitle(view, title);
                // Passes the page's title text to the provider so the host screen can show it.
                if( webViewJsContentProvide != null) {
                    webViewJsContentProvide.setTitleName(title);
                }
            }
        });
        // Only an AppCompatActivity context supplies a Lifecycle here; with any other context,
        // resume, pause and destroy must be called by the owner.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().addObserver(this);
        }
    }

    private void handleUrl(String url) {

        H5CommonParser.parse(this, url);

    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    public void setOpenNewActivity(boolean openNewActivity) {
        this.openNewActivity = openNewActivity;
    }

    public boolean needOpenNewActivity() {
        return openNewActivity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        onResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        onPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        // WebView.destroy releases the view; it must not be used after the activity is destroyed.
        destroy();
    }

    /**
     * A static nested class holding the view explicitly; WebView invokes its annotated methods
     * from page script on a background thread, not the UI thread.
     */
    public static class JavaScriptInterface {

        DuWebView duWebView;

        public JavaScriptInterface(DuWebView duWebView) {
            this.duWebView = duWebView;
        }


        @JavascriptInterface
        public String getUserLocation() {
            if (duWebView.webViewJsContentProvide != null) {
                return duWebView.webViewJsContentProvide.getUserLocation();
            }
            return "";
        }

        @JavascriptInterface
        public void popNewView(String url) {
            String uurl;
            // replaceFirst drops the leading slash, e.g. "/trip?id=1" and "trip?id=1" both become
            // getH5Url() + "trip?id=1&from=12"; the appended "&from=12" expects url to already
            // carry a query part.
            if (url.startsWith("/")) {
                uurl = NetManager.getH5Url() + url.replaceFirst("/", "") + "&from=12";
            } else {
                uurl = NetManager.getH5Url() + url + "&from=12";
            }

            // An implicit intent resolved by whichever activity declares this action string in its
            // intent filter.
            Intent intent = new Intent();
            intent.setAction("com.baidu.adu.ogo.maas.view.BaiduWebViewActivity");
            intent.putExtra("url", uurl);
            // URLs containing both router_id and order_id get the trip-details title; all others
            // get the route title.
            if (uurl.contains("router_id")&&uurl.contains("order_id")){
                intent.putExtra("title", "行程详情");
            }else{
                intent.putExtra("title", "路线");
            }
            duWebView.getContext().startActivity(intent);
        }

        @JavascriptInterface
        public void hideAndroidTopView() {
            if (duWebView.webViewJsContentProvide != null) {
                duWebView.webViewJsContentProvide.hideTopView();
            }


        }

        @JavascriptInterface
        public void showTopView() {
        }

        @JavascriptInterface
        public String getCity() {
            if (duWebView.webViewJsContentProvide != null) {
                return duWebView.webViewJsContentProvide.getCity();
            }
            return "";
        }

        @JavascriptInterface
        public void jumpBusOrderList() {
            if (duWebView.webViewJsContentProvide != null) {
                duWebView.webViewJsContentProvide.jumpBusOrderList();
            }
        }

        /**
         * The string returned by reCreateWebViewAndLoadUrl is ignored here.
         */
        @JavascriptInterface
        public void gotoHome(String url) {
            if (duWebView.webViewJsContentProvide != null) {
                duWebView.webViewJsContentProvide.reCreateWebViewAndLoadUrl(url);
            }
        }

        public void setTitleName(String title) {
            duWebView.webViewJsContentProvide.setTitleName(title);
        }

        @JavascriptInterface
        public void callPhone(String number) {

            // ACTION_DIAL opens the dialer with the number filled in but places no call, so no
            // call permission is needed.
            Uri uri = Uri.parse("tel:" + number);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(uri);
            duWebView.getContext().startActivity(intent);
        }
    }

    public interface WebViewListener {
        void onProgressChanged(WebView webView, int progress);

        void onPageFinished(WebView view, String url);
    }

    public interface WebViewJsContentProvide {

        String getUserLocation();

        void hideTopView();

        String getCity();

        void jumpBusOrderList();

        /**
         * gotoHome is the only caller shown and discards this return value.
         */
        public String reCreateWebViewAndLoadUrl(String url);

        void setTitleName(String title);

        void callPhone(String number);

    }
}
