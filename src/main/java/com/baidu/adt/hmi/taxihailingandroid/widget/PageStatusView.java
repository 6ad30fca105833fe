/*
 * A full-size status overlay made of an icon, a message and an optional action button. The view is
 * either filled for a network error or an empty result and made visible, or hidden in one call.
 * Views are looked up once at construction, so the layout must contain all three ids.
 */
package com.baidu.adt.hmi.taxihailingandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.adt.hmi.taxihailingandroid.R;

public class PageStatusView extends ConstraintLayout {

    private ImageView icon;
    private TextView messageView;
    private TextView actionView;

    public PageStatusView(Context context) {
        this(context, null);
    }

    public PageStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_page_status_view, this);
        icon = findViewById(R.id.status_icon);
        messageView = findViewById(R.id.status_message);
        actionView = findViewById(R.id.status_action);
    }

    /**
     * The action label is a fixed refresh text, and tapping it runs clickListener.
     */
    public void onNetError(String message, View.OnClickListener clickListener) {
        icon.setImageResource(R.drawable.icon_status_net);
        messageView.setText(message);
        actionView.setText("刷新");
        actionView.setVisibility(VISIBLE);
        actionView.setOnClickListener(clickListener);
        setVisibility(VISIBLE);
    }

    /**
     * Hides the action button, so an earlier network-error listener can no longer be tapped while
     * this state shows.
     */
    public void onEmptyView(@DrawableRes int resId, String message) {
        icon.setImageResource(resId);
        messageView.setText(message);
        actionView.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void hideAll() {
        setVisibility(GONE);
    }
}
