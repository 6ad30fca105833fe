package com.baidu.hmi.adpater;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row built from a layout; subclasses fill it from one item in bindData.
 */
public abstract class BaseVH<T> extends RecyclerView.ViewHolder {

    public BaseVH(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public abstract void bindData(T data);
}
