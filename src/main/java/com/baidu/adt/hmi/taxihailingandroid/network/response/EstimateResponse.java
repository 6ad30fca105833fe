package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Estimated price of a ride between two stations, in cents.
 */
public class EstimateResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("total_price")
        public int totalPrice;

        /**
         * 1 when the estimate may be shown.
         */
        @SerializedName("show_estimate")
        private int showEstimate;

        @SerializedName("price_url")
        public String priceUrl;

        public boolean isShowEstimate() {
            return showEstimate == 1;
        }
    }
}
