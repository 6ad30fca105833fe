/*
 * Base row holder for the list adapter: subclasses inflate a layout through the constructor, bind
 * one model per bindData call, and read the click listener the adapter set.
 */
package com.baidu.adt.hmi.taxihailingandroid.common.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 描    述：BaseListAdapter的ViewHolder基类，从布局创建条目并绑定一个model
 */
public abstract class BaseVH<T extends BaseListModel> extends RecyclerView.ViewHolder {

    private OnItemClickListener<T> listener;

    public BaseVH(ViewGroup parent, int layoutId) {
        // Passing parent gives the item the parent's layout params; attachToRoot is false because
        // RecyclerView attaches item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public abstract void bindData(T data);

    public void setListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * The listener the adapter passed in, or null when it has none.
     */
    public OnItemClickListener<T> getListener() {
        return listener;
    }
}
