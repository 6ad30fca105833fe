package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.invoice.InvoiceListModel;
import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the orders an invoice can still be issued for.
 */
public class InvoiceListResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("list")
        public List<InvoiceListModel> list;

        @SerializedName("total")
        public int total;
    }
}
