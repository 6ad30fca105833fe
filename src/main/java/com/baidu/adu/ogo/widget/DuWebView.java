/*
 * Sets up a WebView for in-app pages and forwards its load events. Each constructor runs init,
 * which turns on scripts and DOM storage and installs a WebViewClient and a WebChromeClient. Those
 * clients pass page start, page finish, load progress and the received title to one
 * WebViewJsContentProvide, which the host can set through setContentProvider at any time; while
 * none is set, the events are dropped.
 */
package com.baidu.adu.ogo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView of the ogo web pages: JavaScript on, pages open in place, and page start, finish,
 * progress and title go to the content provider.
 */
public class DuWebView extends WebView {

    public interface WebViewJsContentProvide {
        void setTitleName(String title);

        void onPageStarted(WebView view, String url);

        void onPageFinished(WebView view, String url);

        void onProgressChanged(WebView view, int newProgress);
    }

    /**
     * Read at each event rather than captured in init, so a provider set after construction still
     * gets later events.
     */
    private WebViewJsContentProvide contentProvide;

    public DuWebView(Context context) {
        super(context);
        init();
    }

    public DuWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DuWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setContentProvider(WebViewJsContentProvide contentProvide) {
        this.contentProvide = contentProvide;
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // Used for pages that do not declare their own charset.
        settings.setDefaultTextEncodingName("utf-8");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps followed links
                // inside this view rather than handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (contentProvide != null) {
                    contentProvide.onPageStarted(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (contentProvide != null) {
                    contentProvide.onPageFinished(view, url);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress is a percentage from 0 to 100, passed on unchanged.
                super.onProgressChanged(view, newProgress);
                if (contentProvide != null) {
                    contentProvide.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (contentProvide != null) {
                    // Routes the page's own title to the provider's setTitleName, so the screen
                    // title follows the loaded page.
                    contentProvide.setTitleName(title);
                }
            }
        });
    }
}
