/*
 * A map info window that shows styled text and forwards taps on that text to a plain click
 * listener. Unlike the ETA window, it has no loading state.
 */
package com.baidu.adt.hmi.taxihailingandroid.widget;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;

public class FuzzyInfoWindow extends InfoWindow {

    public static float defaultZoom = 14.5f;
    private TextView textView;

    public FuzzyInfoWindow(Context context, LatLng latLng) {
        // The vertical offset from latLng is fixed at 120.
        super(LayoutInflater.from(context).inflate(R.layout.layout_fuzzy_info_window, null),
                latLng, 120);
        textView = getView().findViewById(R.id.content);
    }

    public void showContent(Spanned html) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(html);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        textView.setOnClickListener(listener);
    }
}
