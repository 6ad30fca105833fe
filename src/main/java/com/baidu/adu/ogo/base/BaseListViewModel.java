package com.baidu.adu.ogo.base;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class BaseListViewModel extends BaseViewModel {

    public interface ShowLoadMoreListener {
        void setShowLoadMore(int pageSize, int size);
    }

    /**
     * Turns load-more off once size is at most pageSize, for example 10 items with a page size of
     * 10; it never turns it back on. A page without a refresh layout has no load-more to turn off.
     */
    public void showLoadMore(RefreshLayout refreshLayout, int pageSize, int size) {
        if (size <= pageSize && refreshLayout != null) {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * True for a null or an empty list.
     */
    public <T> boolean isNotOrEmpty(List<T> list) {
        return list == null || list.size() == 0 ? true : false;
    }

    public <T> void dataCallbackAddList(RefreshLayout mRefreshLayout, int mPage, List<T> listSource, List<T> listTarget) {
        // Page 1 replaces the list; later pages append, and an empty later page turns load-more
        // off. Later pages come only from a refresh layout's load-more, and a page may have none.
        if (mPage == 1) {
            listSource.clear();
            listSource.addAll(listTarget);
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
            }
        } else {
            if (isNotOrEmpty(listTarget)) {
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                listSource.addAll(listTarget);
                mRefreshLayout.finishLoadMore();
            }
        }
    }
}
