/*
 * A map info window inflated from a layout. It shows a loading indicator until text arrives, then
 * swaps the indicator for the text, which is either styled HTML or a plain string. An optional
 * arrow icon can be shown, and taps on the text go to a debounced listener.
 */
package com.baidu.adt.hmi.taxihailingandroid.widget;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.ClickUtils;

public class EtaInfoWindow extends InfoWindow {

    private TextView textView;
    private DotPollingView loadingView;
    private ImageView imageView;

    /**
     * yOffset is handed to the map InfoWindow as its vertical offset from latLng.
     */
    public EtaInfoWindow(Context context, LatLng latLng, int yOffset) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_info_window, null),
                latLng, yOffset);
        textView = getView().findViewById(R.id.content);
        loadingView = getView().findViewById(R.id.loading);
        imageView = getView().findViewById(R.id.arrow_icon);
    }

    public void showContent(Spanned html) {
        loadingView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(html);
    }

    public void showArrow() {
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the text is clickable; ClickUtils drops repeat clicks that arrive within its debounce
     * interval.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        ClickUtils.applySingleDebouncing(textView, listener);
    }

    public void showContent2(String content) {
        loadingView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(content);
    }
}
