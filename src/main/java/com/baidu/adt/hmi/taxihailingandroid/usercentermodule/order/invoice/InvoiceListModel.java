/*
 * Gson fills the order fields from each list entry. getType tags the row so the shared list
 * adapter picks the invoice holder, and the selection flag lives only on the client.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.invoice;

import com.baidu.adt.hmi.taxihailingandroid.common.list.BaseListModel;
import com.google.gson.annotations.SerializedName;

/**
 * One finished order an invoice can be issued for. The time is sent pre-split for display
 * (year, hour, week) and as the group key timeIdx (the month).
 */
public class InvoiceListModel extends BaseListModel {

    @SerializedName("id")
    private String id;

    /**
     * Cents.
     */
    @SerializedName("price")
    private int price;

    @SerializedName("time_idx")
    private String timeIdx;

    @SerializedName("year")
    private String year;

    @SerializedName("hour")
    private String hour;

    @SerializedName("week")
    private String week;

    @SerializedName("start_addr")
    private String startAddr;

    @SerializedName("end_addr")
    private String endAddr;

    /**
     * Gson skips transient fields in both directions, so every freshly parsed order starts
     * unselected and the selection is never serialized from this model.
     */
    private transient boolean select;

    @Override
    public int getType() {
        return TYPE_INVOICE;
    }

    public String getId() {
        return id;
    }

    /**
     * The price is whole cents, so 1250 means 12.50.
     */
    public int getPrice() {
        return price;
    }

    public String getTimeIdx() {
        return timeIdx;
    }

    public String getYear() {
        return year;
    }

    public String getHour() {
        return hour;
    }

    public String getWeek() {
        return week;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
