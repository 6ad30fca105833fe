/*
 * Shows a plain list of strings, either open cities or operating times, passed in through the
 * intent. The two start methods differ only in the type extra, which selects the page name that
 * getPageName reports; the caller supplies the title and the list. onCreate reads the extras, and
 * renderViews either shows an empty state or builds one TextView per entry.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.servicecenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.utils.CollectionUtils;
import com.baidu.adt.hmi.taxihailingandroid.widget.PageStatusView;
import com.baidu.adt.hmi.taxihailingandroid.widget.TitleBar;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;

public class OpenCityAndTimeActivity extends BaseActivity {
    private LinearLayout rootView;
    private TitleBar titleBar;
    private PageStatusView statusView;
    /**
     * 1 for the city list and 0 for the time list; it is also 0 when the extra is absent.
     */
    private int type;

    /**
     * Opens the page in city mode, with type 1.
     */
    public static void startCityActivity(Context context, String title, ArrayList<String> cityList) {
        Intent intent = new Intent(context, OpenCityAndTimeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", 1);
        intent.putStringArrayListExtra("data", cityList);
        context.startActivity(intent);
    }

    /**
     * Opens the page in time mode, with type 0; the strings passed are shown verbatim.
     */
    public static void startTimeActivity(Context context, String title, ArrayList<String> cityList) {
        Intent intent = new Intent(context, OpenCityAndTimeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", 0);
        intent.putStringArrayListExtra("data", cityList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        titleBar = findViewById(R.id.title_bar);
        rootView = findViewById(R.id.root_view);
        statusView = findViewById(R.id.page_status);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        String title = intent.getStringExtra("title");
        titleBar.setTitle(title);
        ArrayList<String> data = intent.getStringArrayListExtra("data");
        renderViews(data);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_open_city_time;
    }

    private void renderViews(ArrayList<String> data) {
        // A null or empty list shows the status view's empty state with a "not yet open" message
        // and hides the list container; otherwise the status view is hidden and the list is built.
        if (CollectionUtils.isEmpty(data)) {
            statusView.onEmptyView(R.drawable.icon_status_order, "暂未开放");
            rootView.setVisibility(View.GONE);
        } else {
            statusView.hideAll();
            rootView.setVisibility(View.VISIBLE);
            doRenderViews(data);
        }
    }

    private void doRenderViews(ArrayList<String> data) {
        // params1 has no margin; params2 adds a 14 dp top margin and is used only for the first
        // entry, so the list starts 14 dp below the container top and later rows sit directly
        // below each other.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.topMargin = SizeUtils.dp2px(14);
        for (int i = 0; i < data.size(); i++) {
            TextView textView = new TextView(this);
            textView.setTextColor(Color.parseColor("#292C40"));
            textView.setTextSize(14);
            textView.setText(data.get(i));
            if (i == 0) {
                rootView.addView(textView, params2);
            } else {
                rootView.addView(textView, params1);
            }
        }
    }

    @Override
    public String getPageName() {
        // Any type other than 1, including the default 0, reports the operating-time page name.
        if (type == 1) {
            return "open_city";
        } else {
            return "operating_time";
        }
    }
}
