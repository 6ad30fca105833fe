package com.baidu.adu.ogo.response;

import com.google.gson.annotations.SerializedName;

/**
 * The user's unpaid bus order, if any (orderNo empty when there is none).
 */
public class UnpaidOrderBean extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("order_no")
        public String orderNo;
    }
}
