/*
 * Gson model of the invoice-creation answer; the new invoice's number is read from
 * data.invoice_no.
 */
package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The invoice created for the chosen orders.
 */
public class InvoiceSendResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("invoice_no")
        public String invoiceNo;
    }
}
