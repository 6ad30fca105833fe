/*
 * Shows the bus order list as a web page inside the fragment. onCreateView inflates the layout,
 * and initView finds the container and progress bar. init then creates a DuWebView, adds it to the
 * container and loads the H5 page with the login token in its query. A listener on the web view
 * drives the progress bar until loading completes.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.common.web.DuWebView;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;

public class RoboBusOrderListFragment2 extends Fragment {
    private FrameLayout webContainer;
    private ProgressBar progressBar;
    private DuWebView webView;

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_robobus_order_list2, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        webContainer = view.findViewById(R.id.web_container);
        progressBar = view.findViewById(R.id.progress_bar);
        init();
    }

    /**
     * Must run after the views are found, since it uses webContainer and progressBar. Each call
     * adds another web view to the container.
     */
    public void init() {
        progressBar.setProgress(0);
        progressBar.setMax(100);
        webView = new DuWebView(getActivity());
        webContainer.addView(webView);
        String url = NetManager.getH5Url() + "my?from=12&token=" + LoginRepository.getInstance().getLoginToken();
        webView.loadUrl(url);
        webView.setListener(new DuWebView.WebViewListener() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is hidden and reset to 0; smaller values just move the bar.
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
    }
}
