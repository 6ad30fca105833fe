/*
 * Parsed reply listing a user's orders: data holds a total count and an items list whose entries
 * are OrderDetailResponse.OrderStatusData. Each item is therefore parsed and parcelled exactly
 * like a single order detail. checkTimeout and isOrderEnd belong to OrderDetailResponse, not to
 * the items, so list entries do not offer them directly.
 */
package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse.OrderStatusData;
import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserOrderInfoResponse extends BaseResponse {

    private UserOrdersData data;


    public UserOrdersData getData() {
        return data;
    }

    public void setData(UserOrdersData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "data=" + data +
                '}';
    }

    public static class UserOrdersData{


        /**
         * Read from its own total key, not counted from the list, so the two need not match.
         */
        @SerializedName("total")
        private int totalCount;


        /**
         * Null when the items key is absent.
         */
        @SerializedName("items")
        private ArrayList<OrderStatusData> orderInfoList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public ArrayList<OrderStatusData> getOrderInfoList() {
            return orderInfoList;
        }

        public void setOrderInfoList(ArrayList<OrderStatusData> orderInfoList) {
            this.orderInfoList = orderInfoList;
        }

    }



}
