/*
 * Parsed reply of a payment request: a BaseResponse whose public data holds the orderInfoUrl and
 * tpOrderId strings, each null when its key is absent.
 */
package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class PayResponse extends BaseResponse {

    @SerializedName("data")
    public DataBean data;

    public static class DataBean{

        @SerializedName("orderInfoUrl")
        public String orderInfoUrl;

        @SerializedName("tpOrderId")
        public String tpOrderId;

    }

}
