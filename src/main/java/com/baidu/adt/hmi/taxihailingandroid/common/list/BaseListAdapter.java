/*
 * Shows a list of BaseListModel items as RecyclerView rows. getItemViewType reads each item's
 * getType code, onCreateViewHolder maps that code to one of four holder classes, and
 * onBindViewHolder casts the holder and the item to the matching pair before calling bindData. One
 * optional click listener is shared: it is handed to each new holder and is also attached to each
 * bound row's itemView, where it receives that row's model. setData only swaps the list reference
 * and calls no notify method, so the view sees the new list only when it is notified or rebinds.
 */
package com.baidu.adt.hmi.taxihailingandroid.common.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.CityInfo;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationListHead;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.vh.StationCityVH;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.vh.StationHeadViewHolder;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.vh.StationViewHolder;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.invoice.InvoiceListModel;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.invoice.InvoiceVH;

import java.util.List;

/**
 * 描    述：封装的RV的adapter
 */
public class BaseListAdapter extends RecyclerView.Adapter<BaseVH<?>> {

    /**
     * May be null, which getItemCount treats as empty. It is indexed by adapter position, so its
     * contents must match what the RecyclerView was last told about.
     */
    protected List<? extends BaseListModel> dataList;
    /**
     * Read at create time and at bind time, so a listener set later reaches only holders created
     * or rows bound after that.
     */
    private OnItemClickListener listener;

    public BaseListAdapter(List<? extends BaseListModel> dataList) {
        this.dataList = dataList;
    }

    public void setData(List<? extends BaseListModel> data) {
        this.dataList = data;
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * viewType is the value getItemViewType returned, which is the model's getType. For example,
     * an item reporting TYPE_STATION_HEAD (2) gets a StationHeadViewHolder.
     */
    @Override
    public BaseVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseVH baseVH = null;
        switch (viewType) {
            case BaseListModel.TYPE_STATION_ITEM:
                baseVH = new StationViewHolder(parent);
                break;
            case BaseListModel.TYPE_STATION_HEAD:
                baseVH = new StationHeadViewHolder(parent);
                break;
            case BaseListModel.TYPE_STATION_CITY:
                baseVH = new StationCityVH(parent);
                break;
            case BaseListModel.TYPE_INVOICE:
                baseVH = new InvoiceVH(parent);
                break;
        }

        //给vh设置点击监听接口
        if (listener != null) {
            baseVH.setListener(listener);
        }
        return baseVH;
    }

    /**
     * The holder's view type came from this same item's getType, so each cast holds only if every
     * model reports the code paired with its own class. A mismatch raises ClassCastException here.
     */
    @Override
    public void onBindViewHolder(BaseVH holder, int position) {
        BaseListModel listModel = dataList.get(position);

        switch (holder.getItemViewType()) {
            case BaseListModel.TYPE_STATION_ITEM:
                ((StationViewHolder) holder).bindData((StationInfo) listModel);
                break;
            case BaseListModel.TYPE_STATION_HEAD:
                ((StationHeadViewHolder) holder).bindData((StationListHead) listModel);
                break;
            case BaseListModel.TYPE_STATION_CITY:
                ((StationCityVH) holder).bindData((CityInfo) listModel);
                break;
            case BaseListModel.TYPE_INVOICE:
                ((InvoiceVH) holder).bindData((InvoiceListModel) listModel);
                break;
        }

        //设置点击
        if (listener != null) {
            // The lambda captures the item bound at this moment and is replaced on every rebind,
            // so a click reports the item the row currently shows.
            holder.itemView.setOnClickListener(v -> listener.onItemClick(listModel));
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Delegates to the model, so each item picks its own row layout through getType.
     */
    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getType();
    }
}
