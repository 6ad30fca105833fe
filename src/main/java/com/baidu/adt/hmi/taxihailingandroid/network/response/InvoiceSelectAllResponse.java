package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Count and summed price (cents) of all orders an invoice can be issued for.
 */
public class InvoiceSelectAllResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("total_price")
        public int totalPrice;

        @SerializedName("num")
        public int num;
    }
}
