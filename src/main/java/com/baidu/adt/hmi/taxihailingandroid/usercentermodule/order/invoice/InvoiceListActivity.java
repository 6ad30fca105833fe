/*
 * Shows a paged, grouped list of trips that can be invoiced, lets the user select rows, request an
 * invoice, and then opens the invoice detail web page. The activity calls InvoiceViewModel and
 * reacts to its LiveData: list pages, the select-all summary, the invoice result and the set of
 * selected ids. Pull-to-refresh resets paging and selection and loads page 1. Load-more requests
 * the current page counter, which only advances after a nonempty page arrives. Selection is held
 * twice: in each model's select flag for display, and in the view model's id set that is sent with
 * the invoice request.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.invoice;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.common.list.BaseListAdapter;
import com.baidu.adt.hmi.taxihailingandroid.common.list.GroupDecoration;
import com.baidu.adt.hmi.taxihailingandroid.common.list.IDecorationCallback;
import com.baidu.adt.hmi.taxihailingandroid.common.list.OnItemClickListener;
import com.baidu.adt.hmi.taxihailingandroid.constant.MainConstant;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.WebViewActivity;
import com.baidu.adt.hmi.taxihailingandroid.utils.CollectionUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.MathUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.adt.hmi.taxihailingandroid.widget.PageStatusView;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.MapUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 开发票 入口
 */
public class InvoiceListActivity extends BaseActivity implements View.OnClickListener,
        IDecorationCallback, OnItemClickListener<InvoiceListModel>, OnRefreshLoadMoreListener {

    private TextView invoiceDescView;
    private TextView getInvoiceView;
    private CheckBox selectCurrentPageView;
    private CheckBox selectAllView;
    private RecyclerView recyclerView;
    private PageStatusView statusView;
    private SmartRefreshLayout refreshView;
    private BaseListAdapter adapter;
    /**
     * Rows shown by the adapter, which holds this same list. It is changed in place, so
     * notifyDataSetChanged is enough to refresh.
     */
    private List<InvoiceListModel> list;
    /**
     * Next page to request. It starts at 1, is reset to 1 by onRefresh, and grows by one after
     * each nonempty delivery.
     */
    private int page = 1;
    private InvoiceViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("开具发票");
        // The right-hand title action opens the invoice record web page under the H5 base URL.
        titleBar.setRightAction("开票记录", v -> {
            WebViewActivity.startNewActivity(this, "开票记录", NetManager.getH5Url() + "invoice/invoiceRecord");
        });
        // Uses the default factory, so InvoiceViewModel is built through its no-argument
        // constructor.
        viewModel = ViewModelProviders.of(this).get(InvoiceViewModel.class);
        invoiceDescView = findViewById(R.id.tv_invoice_desc);
        invoiceDescView.setText(getInvoiceDesc(0, 0));
        getInvoiceView = findViewById(R.id.tv_get_invoice);
        selectCurrentPageView = findViewById(R.id.ck_select_current_page);
        selectAllView = findViewById(R.id.ck_select_all);
        getInvoiceView.setOnClickListener(this);
        selectCurrentPageView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        recyclerView = findViewById(R.id.orders_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The grouped decoration asks this activity for each row's group name through
        // getGroupName.
        recyclerView.addItemDecoration(new GroupDecoration.Builder()
                .dividerColor(Color.parseColor("#192A3E64"))
                .dividerHeight(1)
                .groupHeight(ConvertUtils.dp2px(43))
                .groupBgColor(getResources().getColor(R.color.white))
                .groupTextColor(Color.parseColor("#662A3E64"))
                .groupTextSize(ConvertUtils.dp2px(12))
                .groupTextPaddingLeft(recyclerView.getPaddingLeft())
                .callback(this)
                .build());

        statusView = findViewById(R.id.status_view);
        refreshView = findViewById(R.id.fresh_view);
        refreshView.setOnRefreshLoadMoreListener(this);
        // autoRefresh triggers onRefresh, which is what starts the first page load, so the
        // listener must be set first.
        refreshView.autoRefresh();
        list = new ArrayList<>();
        adapter = new BaseListAdapter(list);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Each delivery is one page. Page 1 replaces the held rows and later pages are appended. A
        // null or empty result leaves page unchanged: for page 1 it shows the empty view, for a
        // later page it ends the load-more and keeps the rows.
        viewModel.list.observe(this, list -> {
            // Called on every delivery, load-more results included, so a pending refresh spinner
            // always stops.
            refreshView.finishRefresh();
            if (CollectionUtils.isEmpty(list) && page > 1) {
                refreshView.finishLoadMore();
            } else if (CollectionUtils.isEmpty(list)) {
                statusView.onEmptyView(R.drawable.icon_status_order, "暂无可开票行程");
            } else {
                statusView.hideAll();
                if (page == 1) {
                    // A fresh first page drops any earlier select-all state.
                    selectAllView.setChecked(false);
                    this.list.clear();
                }
                this.list.addAll(list);
                adapter.notifyDataSetChanged();
                page++;
                selectCurrentPageView.setChecked(false);

                // Stops paging once the held rows reach the server total. For example, with a
                // total of 45 and pages of 20, the third page brings the list to 45 rows and no
                // more data is reported.
                if (this.list.size() >= InvoiceRepository.getInstance().getTotal()) {
                    refreshView.finishLoadMoreWithNoMoreData();
                } else {
                    refreshView.finishLoadMore();
                }
            }
        });

        // Shows the server's total price and count for select-all. A null result only dismisses
        // the loading indicator.
        viewModel.selectAllRes.observe(this, res -> {
            dismissLoading();
            if (res != null) {
                invoiceDescView.setText(getInvoiceDesc(res.data.totalPrice, res.data.num));
            }
        });

        viewModel.getInvoice.observe(this, res -> {
            dismissLoading();
            if (res != null) {
                String invoiceNo = res.data.invoiceNo;
                // The TreeMap keeps the URL parameters sorted by key. app_sign is Util.sign
                // computed over a map that holds only invoice_no.
                Map<String, String> map = new TreeMap<>();
                map.put("invoice_no", invoiceNo);
                map.put("app_sign", Util.sign(MapUtils.newHashMap(new Pair<>("invoice_no", invoiceNo))));
                WebViewActivity.startNewActivity(this,
                        "发票详情",
                        Util.appendParams(NetManager.getH5Url() + "invoice/index", map));
            }
        });
        viewModel.selectDataList.observe(this, set -> {
            // The get-invoice button is enabled only while at least one id is selected.
            getInvoiceView.setEnabled(!CollectionUtils.isEmpty(set));
        });

        // When offline at start, shows the network-error view, whose tap retries through
        // autoRefresh.
        if (!NetworkUtils.isConnected()) {
            onNetError();
        }
        // Registers for bus events such as refreshByH5. The matching unregister is in onDestroy.
        BusUtils.register(this);
    }

    private void onNetError() {
        statusView.onNetError("网络出问题了~请您查看网络设置\n点击刷新，重新加载", v -> refreshView.autoRefresh());
    }

    private void loadData() {
        viewModel.reqInvoiceList();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_invoice_list;
    }

    /**
     * Flips the tapped row, then recomputes the summary by summing over every held row. For
     * example, selected rows priced 1200 and 800 give a price of 2000 and a count of 2.
     * Deselecting also unticks both bulk checkboxes and clears the view model's all flag;
     * selecting leaves them as they are.
     */
    @Override
    public void onItemClick(InvoiceListModel data) {
        boolean select = !data.isSelect();
        data.setSelect(select);
        adapter.notifyDataSetChanged();
        int price = 0;
        int pickNum = 0;
        for (InvoiceListModel m : this.list) {
            if (m.isSelect()) {
                price += m.getPrice();
                pickNum++;
            }
        }
        invoiceDescView.setText(getInvoiceDesc(price, pickNum));
        if (select) {
            viewModel.addItem(data.getId());
        } else {
            viewModel.removeItem(data.getId());
            selectCurrentPageView.setChecked(false);
            selectAllView.setChecked(false);
            viewModel.setAll(false);
        }
    }

    /**
     * Fills the invoice_desc string with the count, then the price formatted by MathUtil, each
     * wrapped in a blue font tag that Html.fromHtml renders.
     */
    private Spanned getInvoiceDesc(int price, int pickNum) {
        return Html.fromHtml(getString(
                R.string.invoice_desc,
                "<font color='#2674FF'>" + pickNum + "</font>",
                "<font color='#2674FF'>" + MathUtil.getShowPrice(price) + "</font>"));
    }

    @Override
    public String getPageName() {
        return "invoice_list";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_get_invoice) {
            sendGetInvoiceReq();
        } else if (id == R.id.ck_select_current_page) {
            refreshCurrentPage();
        } else if (id == R.id.ck_select_all) {
            selectAll();
        }
    }

    /**
     * Ticked: shows loading, unticks current-page, and asks the server for the select-all summary,
     * which arrives through selectAllRes. Unticked: clears all ids and zeroes the summary. Either
     * way it then marks every held row. When unticked, addItem receives an empty list and only
     * republishes the set.
     */
    private void selectAll() {
        boolean select = selectAllView.isChecked();
        if (select) {
            showLoading();
            selectCurrentPageView.setChecked(false);
            viewModel.selectAll(true);
        } else {
            viewModel.selectAll(false);
            invoiceDescView.setText(getInvoiceDesc(0, 0));
        }
        List<String> list = new ArrayList<>();
        for (InvoiceListModel m : this.list) {
            m.setSelect(select);
            if (select) {
                list.add(m.getId());
            }
        }
        viewModel.addItem(list);
        adapter.notifyDataSetChanged();
    }

    private void sendGetInvoiceReq() {
        showLoading();
        // The type is "all" when select-all is ticked and "some" otherwise. The selected ids are
        // sent in both cases.
        String type = selectAllView.isChecked() ? "all" : "some";
        viewModel.reqGenInvoice(type);
    }

    /**
     * "Current page" covers every row held, which is all loaded pages. The price is summed on the
     * client and the count is the list size. Unticking calls selectAll(false), which also clears
     * ids that were picked one by one.
     */
    private void refreshCurrentPage() {
        selectAllView.setChecked(false);
        viewModel.setAll(false);
        List<String> list = new ArrayList<>();
        if (selectCurrentPageView.isChecked()) {
            int price = 0;
            for (InvoiceListModel m : this.list) {
                m.setSelect(true);
                price += m.getPrice();
                list.add(m.getId());
            }
            viewModel.addItem(list);
            invoiceDescView.setText(getInvoiceDesc(price, this.list.size()));
        } else {
            for (InvoiceListModel m : this.list) {
                m.setSelect(false);
            }
            viewModel.selectAll(false);
            invoiceDescView.setText(getInvoiceDesc(0, 0));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes only when the bus event names this page, that is "invoice_list".
     */
    @BusUtils.Bus(tag = MainConstant.EVENT_REFRESH_PAGE)
    public void refreshByH5(String pageName) {
        if (TextUtils.equals(pageName, getPageName())) {
            refreshView.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Nullable
    @Override
    public String getGroupName(int position) {
        // The group header text is the row's time index. The position must lie within the held
        // list.
        return list.get(position).getTimeIdx();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the page number held in page; the list observer advances it when rows arrive.
        viewModel.loadMore(page);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting page before loading makes the observer treat the result as page 1 and replace
        // the held rows.
        page = 1;
        viewModel.selectAll(false);
        invoiceDescView.setText(getInvoiceDesc(0, 0));
        loadData();
    }
}
