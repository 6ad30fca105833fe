/*
 * Parsed reply whose OrderData block carries an order number, an h5Sign string, an int isJump
 * value and a user-info input URL. Of these, only orderNo can be changed after parsing.
 */
package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class TaxiOrderInfoResponse extends BaseResponse {

    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public void setData(OrderData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TaxiOrderInfoResponse{" +
                "data=" + data +
                '}';
    }

    public static class OrderData {


        @SerializedName("h5_sign")
        private String h5Sign;

        /**
         * Returned as the raw int by getIsJump; this class gives its values no meaning, and an
         * absent key reads as 0.
         */
        @SerializedName("is_jump")
        private int isJump;

        @SerializedName("order_no")
        private String orderNo;

        /**
         * Null when the key is absent; no URL format is checked here.
         */
        @SerializedName("user_info_input_url")
        private String userInfoInputUrl;


        public int getIsJump() {
            return isJump;
        }

        public String getUserInfoInputUrl() {
            return userInfoInputUrl;
        }

        public String getH5Sign() {
            return h5Sign;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }


}
