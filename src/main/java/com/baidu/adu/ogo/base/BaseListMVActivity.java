/*
 * Drives a paged list from a RefreshLayout that the subclass supplies, using a page counter and an
 * ObservableArrayList. A refresh resets mPage to 1 and a load-more increments it, and both show
 * the loading state and then call requestListData. The subclass fetches that page and passes the
 * items to dataCallbackAddList. The view model then replaces or appends the items and settles the
 * refresh layout, after which getListDataSuccess runs and the loading state is hidden.
 */
package com.baidu.adu.ogo.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public abstract class BaseListMVActivity<T, D extends ViewDataBinding, VM extends BaseListViewModel>
        extends BaseVMDBActivity<D, VM> implements OnRefreshListener, OnLoadMoreListener {

    public int mPage = 1;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    public ObservableArrayList<T> mList = new ObservableArrayList<>();

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // super must run first, because it creates mViewModel before the refresh layout and the
        // list are set up.
        super.initialize(savedInstanceState);
        initRefreshLayout();
        initRecyclerView();
    }

    private void initRefreshLayout() {
        mRecyclerView = getRecyclerView();
        mRefreshLayout = getRefreshLayout();
        // A page without a refresh layout gets no refresh or load-more callbacks, so only
        // recoverData or the subclass can start a request.
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setOnLoadMoreListener(this);
        }
    }

    public abstract RecyclerView getRecyclerView();

    public abstract RefreshLayout getRefreshLayout();

    public abstract void initRecyclerView();

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        mPage = 1;
        // A refresh turns load-more back on, because the view model turns it off after an empty or
        // short page.
        mRefreshLayout.setEnableLoadMore(true);
        initViewModelActions();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        ++mPage;
        initViewModelActions();
    }

    private void initViewModelActions() {
        mViewModel.showLoadingUI(true);
        // Only page 1 plays the refresh animation, for example after a pull or a refresh, and a
        // load-more that takes mPage from 1 to 2 does not.
        if (mPage == 1)
            mRefreshLayout.autoRefreshAnimationOnly();
        requestListData();
    }

    public abstract void requestListData();

    /**
     * Reloads page 1 without showing the loading state or the refresh animation, and it leaves
     * load-more as it was.
     */
    public void recoverData() {
        mPage = 1;
        requestListData();
    }

    public void dataCallbackAddList(List<T> list) {
        mViewModel.dataCallbackAddList(mRefreshLayout, mPage, mList, list);
        getListDataSuccess(list);
        mViewModel.showLoadingUI(false);
    }

    public void showLoadMore(int pageSize, int size) {
        mViewModel.showLoadMore(mRefreshLayout, pageSize, size);
    }

    public abstract void getListDataSuccess(List<T> list);

}
