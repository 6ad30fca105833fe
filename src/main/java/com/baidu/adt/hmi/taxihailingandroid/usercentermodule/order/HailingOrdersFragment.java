/*
 * Shows the user's past trip orders as a paged list with pull-to-refresh and load-more.
 * onActivityCreated runs init, which sets up the views, starts observing the view model's order
 * list and then starts a refresh. Both the refresh and load-more handlers ask UserOrdersViewModel
 * for a page, and one observer merges each result into orderList, which the adapter shares. The
 * page counter and isLastEnd carry paging state from the listener to the observer. A bus event
 * only sets needRefresh, and the next onResume reloads the list.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.constant.MainConstant;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adt.hmi.taxihailingandroid.widget.PageStatusView;
import com.baidu.hmi.adpater.NoAdapter;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制行程列表
 */
public class HailingOrdersFragment extends Fragment {

    public static final Integer REQUEST_ORDER_LIST = 1;

    private RecyclerView ordersRecyclerView;

    private UserOrdersViewModel userOrdersViewModel;

    private SmartRefreshLayout freshView;

    private NoAdapter userOrdersAdapter;

    /**
     * Next page number to request. It starts at 1, is reset to 1 on every refresh, and goes up by
     * one after each non-null result is merged.
     */
    private int page = 1;

    private final int size = 15;

    /**
     * Set by the order-detail bus event and cleared in onResume once the reload has been started.
     */
    public boolean needRefresh;

    /**
     * Becomes true when a page comes back short; onLoadMore then stops requesting more, and
     * onRefresh clears it.
     */
    private boolean isLastEnd = false;

    /**
     * The same list instance is handed to NoAdapter, so it is changed in place with clear and
     * addAll and must never be reassigned.
     */
    private List<OrderDetailResponse.OrderStatusData> orderList = new ArrayList<>();

    private PageStatusView statusView;

    public HailingOrdersFragment() {
    }

    /**
     * initView must run before getOrderData, because getOrderData dereferences freshView, which
     * initView assigns.
     */
    public void init() {
        BusUtils.register(this);
        initView();
        getOrderData();
        viewClickEvent();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_order_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup is deferred to this point because initView relies on getView(), which only returns
        // the view after onCreateView has inflated it.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            getOrderData();
            needRefresh = false;
        }
    }


    public void getOrderData() {
        // The view model is not called here directly; the request goes through the refresh
        // layout's onRefresh handler, so page is reset to 1 first.
        freshView.autoRefresh();
    }

    public void initView() {
        userOrdersViewModel = ViewModelProviders.of(this,
                new UserOrdersViewModelFactory()).get(UserOrdersViewModel.class);
        ordersRecyclerView = getView().findViewById(R.id.orders_recycler_view);
        ordersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        freshView = getView().findViewById(R.id.fresh_view);
        statusView = getView().findViewById(R.id.status_view);
        userOrdersAdapter = new NoAdapter(orderList);
        // Adapter items arrive as Object, so each one is cast back to the order type to read its
        // order number for the detail page.
        userOrdersAdapter.setListener(item -> OrderDetailActivity.
                start(getActivity(), ((OrderDetailResponse.OrderStatusData) item).getOrderNo()));
        ordersRecyclerView.setAdapter(userOrdersAdapter);
        // 监听行程列表数据，并刷新页面
        userOrdersViewModel.userOrderList.observe(getViewLifecycleOwner(), list -> {
            // Both indicators are stopped, since this one observer receives results for refreshes
            // and for load-more requests alike.
            freshView.finishRefresh();
            freshView.finishLoadMore();
            // A null list means the request failed: the list is hidden and the network-error view
            // is shown with a retry action.
            if (list == null) {
                ToastUtils.showShort("网络服务异常，请刷新重试");
                freshView.setVisibility(View.GONE);
                onNetError();
                return;
            }

            statusSyn(list);
            // A page value of 1 means this result answers a refresh, so old rows are dropped
            // before appending, and an empty first page switches to the empty view.
            if (page == 1) {
                orderList.clear();
                if (list.size() == 0) {
                    // 空页面
                    freshView.setVisibility(View.GONE);
                    statusView.onEmptyView(R.drawable.icon_status_order, "暂无行程订单");
                } else {
                    freshView.setVisibility(View.VISIBLE);
                    statusView.hideAll();
                }
            }
            // A short page marks the end. For example, with a request size of 15, a page of 12
            // items does not end the list, but a page of 8 does.
            if (list.size() < 10) {
                isLastEnd = true;
            }
            orderList.addAll(list);
            userOrdersAdapter.notifyDataSetChanged();
            // After the first refresh merges, page is 2, so the next load-more asks for page 2.
            page++;
        });

        // If there is no connection at setup time, the error view is shown at once without waiting
        // for a failed request.
        if (!NetworkUtils.isConnected()) {
            onNetError();
        }
    }

    /**
     * 订单状态修正：状态为45的统一修改为47
     */
    private void statusSyn(ArrayList<OrderDetailResponse.OrderStatusData> list) {
        if (list != null) {
            for (OrderDetailResponse.OrderStatusData order : list) {
                // Status values are changed in place on the received objects before they are added
                // to orderList.
                if (order.getStatusCode().equals("45")) {
                    order.setStatusCode("47");
                }
            }
        }
    }


    private void onNetError() {
        // Tapping the error view runs the same refresh path again.
        statusView.onNetError("网络出问题了~请您查看网络设置\n点击刷新，重新加载", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOrderData();
            }
        });
    }

    public void viewClickEvent() {
        freshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The load-more indicator is closed before the request; the observer closes it
                // again when data arrives.
                if (!isLastEnd) {
                    freshView.finishLoadMore();
                    userOrdersViewModel.getOrderList(page, size);
                } else {
                    ToastUtils.showShort("已经全部加载啦");
                    freshView.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // page is reset before the request so the observer treats the reply as a first
                // page and replaces the list.
                page = 1;
                userOrdersViewModel.getOrderList(page, size);
                isLastEnd = false;
            }
        });
    }

    /**
     * 订单信息发生更新
     */
    @BusUtils.Bus(tag = MainConstant.EVENT_ORDER_DETAIL)
    public void onDetailUpdate() {
        // Reloading is deferred to onResume, so the list refreshes when the user comes back to
        // this screen.
        needRefresh = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in init, which runs once per view creation.
        BusUtils.unregister(this);
    }
}
