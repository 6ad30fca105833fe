/*
 * Shows the operation entries for a city as a vertical list, with loading, empty and network-error
 * states. The city arrives through the intent extra set by startNewActivity. onCreate wires up the
 * list and an OpViewModel, observes its LiveData, then fires the first request. Each response ends
 * the loading state and picks a view: null shows the network error with a retry that requests
 * again, a non-empty response shows the list, and anything else shows the empty message. Tapping
 * an entry opens its url in the web view.
 */
package com.baidu.adt.hmi.taxihailingandroid.op;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OperationResponse;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.WebViewActivity;
import com.baidu.adt.hmi.taxihailingandroid.widget.PageStatusView;
import com.blankj.utilcode.util.NetworkUtils;

/** 运营活动列表 */
public class OpListActivity extends BaseActivity implements OpListAdapter.OnItemClickListener {
    public static final String EXTRA_CITY_NAME = "extra_city_name";
    private RecyclerView recyclerView;
    private OpListAdapter opListAdapter;
    private PageStatusView statusView;
    private String cityName;

    public static void startNewActivity(Context context, String cityName) {
        Intent intent = new Intent(context, OpListActivity.class);
        intent.putExtra(EXTRA_CITY_NAME, cityName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.white_no_corner);
        setTitle("消息中心");
        // Read once here and reused by every retry of loadData.
        cityName = getIntent().getStringExtra(EXTRA_CITY_NAME);
        statusView = findViewById(R.id.status_view);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        opListAdapter = new OpListAdapter(this);
        recyclerView.setAdapter(opListAdapter);
        // Created directly rather than through a ViewModelProvider, so a new instance is made each
        // time onCreate runs.
        OpViewModel opViewModel = new OpViewModel();
        opViewModel
                .getOpList()
                .observe(
                        this,
                        response -> {
                            dismissLoading();
                            // OpViewModel publishes null when the request fails or times out, so
                            // null means a network error here.
                            if (response == null) {
                                onNetError(opViewModel);
                            } else if (!response.isEmpty()) {
                                statusView.hideAll();
                                opListAdapter.refresh(response.data);
                            } else {
                                statusView.onEmptyView(R.drawable.icon_status_message, "暂无消息");
                            }
                        });
        // The request goes out even when offline. The check below only shows the error view at
        // once instead of waiting for the request to fail.
        loadData(opViewModel);
        if (!NetworkUtils.isConnected()) {
            onNetError(opViewModel);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_op_list;
    }

    private void onNetError(OpViewModel opViewModel) {
        statusView.onNetError(
                "网络出问题了~请您查看网络设置\n点击刷新，重新加载",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry reuses the same view model, so the result reaches the observer
                        // registered in onCreate.
                        loadData(opViewModel);
                    }
                });
    }

    private void loadData(OpViewModel model) {
        showLoading();
        model.reqOpList(cityName);
    }

    @Override
    public void onItemClick(OperationResponse.Operation operation) {
        // Entries without a url do nothing when tapped.
        if (!TextUtils.isEmpty(operation.url)) {
            WebViewActivity.startNewActivityWithShare(this, operation.name, operation.url, operation.desc, operation.imgUrl);
        }
    }

    @Override
    public String getPageName() {
        return "operation_list";
    }
}
