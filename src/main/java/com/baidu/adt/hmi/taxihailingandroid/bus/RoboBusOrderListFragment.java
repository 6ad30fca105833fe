/*
 * Paged list of bus orders with pull-to-refresh and load-more. Setup runs from onActivityCreated,
 * binds the adapter and the refresh listener, then calls autoRefresh, which resets to page 1 and
 * calls updateData. Each request asks for the current page with 10 items, replaces the list on
 * page 1 or appends to it otherwise, then advances the page. A page shorter than 10 items marks
 * the end. Each new request disposes the previous one, and onDestroyView disposes the last.
 */
package com.baidu.adt.hmi.taxihailingandroid.bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.invoice.WebDetailActivity;
import com.baidu.adt.hmi.taxihailingandroid.widget.PageStatusView;
import com.baidu.adu.ogo.adapter.AdapterBusOrder;
import com.baidu.adu.ogo.itemdecoration.BusOrderItemDecoration;
import com.baidu.adu.ogo.response.OrderListResponse;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RoboBusOrderListFragment extends Fragment {

    private PageStatusView mStatusView;
    private TextView mUnpaidMsg;
    private SmartRefreshLayout mFreshView;
    private AdapterBusOrder mBusOrderAdapter;
    private RecyclerView mRecycleView;
    /**
     * Next page to request, starting at 1; it advances only after a successful response.
     */
    private int page = 1;
    /**
     * Set when a response returns fewer than 10 items; cleared on refresh.
     */
    private boolean isLastEnd = false;
    private BusOrderItemDecoration itemDecoration;
    /**
     * Handle to the current request, kept so a newer call or the view teardown can cancel it
     * before its callbacks touch the views.
     */
    private Disposable mRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_robobus, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here, after the view exists, because initView reads views through getView().
        init();
    }

    @Override
    public void onDestroyView() {
        if (mRequest != null) mRequest.dispose();
        super.onDestroyView();
    }

    public void init() {
        initView();
    }

    public void initView() {

        mFreshView = getView().findViewById(R.id.fresh_view);
        mStatusView = getView().findViewById(R.id.status_view);
        mBusOrderAdapter = new AdapterBusOrder();
        //点击列表子项响应事件
        mBusOrderAdapter.setOnItemClickListener(item -> {
            // Opens the detail screen without passing the clicked item.
            startActivity(new Intent(getActivity(), WebDetailActivity.class));
        });
        mRecycleView = getView().findViewById(R.id.mRecycleView);
        mRecycleView.setAdapter(mBusOrderAdapter);
        itemDecoration = new BusOrderItemDecoration().setTop(30);
        mRecycleView.addItemDecoration(itemDecoration);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mUnpaidMsg = getView().findViewById(R.id.message);
        mFreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Once the end flag is set, load-more finishes with no-more-data and makes no
                // request.
                if (isLastEnd) {
                    ToastUtils.showShort("已经全部加载啦");
                    mFreshView.finishLoadMoreWithNoMoreData();
                } else {
                    // The load-more spinner closes before the request starts; the items are
                    // appended when the response arrives.
                    mFreshView.finishLoadMore();
                    updateData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and clears the end flag so load-more works again.
                page = 1;
                isLastEnd = false;
                updateData();
            }
        });

        mFreshView.autoRefresh();
    }

    private void updateData() {
        // Disposing the earlier request means that, for example, a refresh started during a
        // load-more wins and the stale page never reaches the adapter.
        if (mRequest != null) mRequest.dispose();
        mRequest = NetManager.getService().getBusOrderList(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    mFreshView.finishRefresh();
                    mFreshView.finishLoadMore();
                    // Only page 1 clears the adapter and chooses between the empty state and the
                    // list; later pages only make sure the list is visible.
                    if (page == 1) {
                        mBusOrderAdapter.clearData();
                        if (res.data.getSize() == 0) {
                            mFreshView.setVisibility(View.GONE);
                            mStatusView.onEmptyView(R.drawable.icon_status_order, "暂无行程订单");
                        } else {
                            mFreshView.setVisibility(View.VISIBLE);
                            mStatusView.hideAll();
                        }
                    } else {
                        mFreshView.setVisibility(View.VISIBLE);
                        mStatusView.hideAll();
                    }
                    List<OrderListResponse.Data.Item> items = res.data.getItems();
                    // With 25 orders the pages hold 10, 10 and 5 items, so the third response sets
                    // the flag. With exactly 20 orders, the end is found only when page 3 returns
                    // 0 items.
                    if (items.size() < 10) isLastEnd = true;
                    mBusOrderAdapter.appendData(items);
                    // Advances even at the end; only a refresh resets it to 1.
                    page++;
                }, (e) -> {
                    // On failure the list is hidden, and the retry calls updateData with the page
                    // that failed.
                    mFreshView.setVisibility(View.GONE);
                    onNetError();
                });
    }

    private void onNetError() {
        mStatusView.onNetError("网络出问题了~请您查看网络设置\n点击刷新，重新加载", v -> updateData());
    }
}
