/*
 * Lets the user pick a reason for cancelling a trip and submit it for the order id passed through
 * start. onCreate sets up a ListView with header, footer and an OrderCancelAdapter, then observes
 * three LiveData fields of UserOrdersViewModel: cancelReason for the grouped reasons, chooseReason
 * for the current selection and cancelResult for the outcome of the submission. The selection is
 * encoded as group index times 100 plus sub-item index, and the commit button decodes it back into
 * a group title and a sub-reason.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CancelReasonResponse;
import com.baidu.adt.hmi.taxihailingandroid.widget.PageStatusView;
import com.baidu.adu.ogo.response.BaseResponse;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 取消行程页面
 */
public class OrderCancelActivity extends BaseActivity {

    private OrderCancelAdapter adapter;

    private ListView expandableListView;

    /**
     * Extra key written by start and read in onCreate.
     */
    private static final String INTENT_ORDER_ID = "order_id";

    public UserOrdersViewModel userOrdersViewModel;

    private TextView tvCommit;
    private String orderId;
    private LinearLayout llContent;
    private PageStatusView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("取消行程");

        statusView = findViewById(R.id.page_status);

        llContent = findViewById(R.id.ll_content);
        tvCommit = findViewById(R.id.tv_commit);
        expandableListView = findViewById(R.id.expand_list_view);
        userOrdersViewModel = ViewModelProviders.of(this,
                new UserOrdersViewModelFactory()).get(UserOrdersViewModel.class);
        // This is null if the activity is opened without the extra that start sets.
        orderId = getIntent().getStringExtra(INTENT_ORDER_ID);
        adapter = new OrderCancelAdapter(this);
        expandableListView.setDivider(getResources().getDrawable(R.drawable.divider));
        expandableListView.setDividerHeight(2);
        View headView = LayoutInflater.from(this).inflate(R.layout.item_cancel_head, null);
        // Header and footer are added before setAdapter, which older Android ListView versions
        // require.
        expandableListView.addHeaderView(headView);
        View footView = LayoutInflater.from(this).inflate(R.layout.item_cancel_foot, null);
        expandableListView.addFooterView(footView);
        expandableListView.setAdapter(adapter);

        // 监听从服务端获取的取消原因
        userOrdersViewModel.cancelReason.observe(this, new Observer<CancelReasonResponse>() {
            @Override
            public void onChanged(CancelReasonResponse cancelReasonResponse) {
                // A null response, missing data or an empty list all lead to the empty-state view
                // instead of the reason list.
                if (cancelReasonResponse == null || cancelReasonResponse.data == null || cancelReasonResponse.data.size() == 0) {
                    llContent.setVisibility(View.GONE);
                    statusView.onEmptyView(R.drawable.icon_status_order, "暂无信息");
                } else {
                    llContent.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    adapter.setData(cancelReasonResponse.getData());
                }
            }
        });
        // 取消原因
        userOrdersViewModel.getCancelReason();

        // 用于观测选择状态
        userOrdersViewModel.chooseReason.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The button becomes clickable only once a non-negative index is chosen. A later
                // value of -1 does not turn it off, but the click handler still ignores -1.
                if (integer != null && integer > -1) {
                    tvCommit.setBackground(getResources().getDrawable(R.drawable.blue_corner_8));
                    tvCommit.setClickable(true);
                }
            }
        });

        // 提交原因，选择值为 主项下标 * 100 + 子项下标
        tvCommit.setOnClickListener(v -> {
            // The current selection is read from the view model at click time rather than kept in
            // this activity.
            Integer chooseIndex = userOrdersViewModel.chooseReason.getValue();
            if (chooseIndex == null || chooseIndex == -1) {
                return;
            }
            CancelReasonResponse cancelReasonResponse = userOrdersViewModel.cancelReason.getValue();
            // The selection is decoded from its encoded form; for example, 203 gives group 2 and
            // sub-item 3, which assumes no group has more than 100 sub-items.
            int mainIndex = chooseIndex / 100;
            int subIndex = chooseIndex % 100;
            // Both indices are bounds-checked against the loaded reasons, so a selection that no
            // longer fits is silently ignored.
            if (cancelReasonResponse != null && cancelReasonResponse.getData() != null && cancelReasonResponse.getData().size() > mainIndex
                    && cancelReasonResponse.getData().get(mainIndex).getItem().size() > subIndex) {
                // The loading dialog is dismissed in the cancelResult observer, whether the
                // submission succeeded or failed.
                showLoading();
                userOrdersViewModel.setCancelReason(this.orderId, cancelReasonResponse.data.get(mainIndex).title, cancelReasonResponse.data.get(mainIndex).getItem().get(subIndex));
            }
        });

        // 取消原因提交结果监听
        userOrdersViewModel.cancelResult.observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                dismissLoading();
                // Only a non-null response with code 0 counts as success and closes the page; any
                // other outcome keeps it open so the user can submit again.
                if (baseResponse != null && baseResponse.getCode() == 0) {
                    ToastUtils.showShort("提交成功");
                    finish();
                } else {
                    ToastUtils.showShort("提交失败");
                }
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_order_cancel;
    }

    public static void start(Context activity, String orderId) {
        Intent intent = new Intent(activity, OrderCancelActivity.class);
        intent.putExtra(INTENT_ORDER_ID, orderId);
        activity.startActivity(intent);
    }


    @Override
    public String getPageName() {
        return "cancel_travel_reason";
    }

}
