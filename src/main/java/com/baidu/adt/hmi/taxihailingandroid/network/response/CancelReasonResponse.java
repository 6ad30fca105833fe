package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Cancel reasons in groups: a group title and the reasons under it.
 */
public class CancelReasonResponse extends BaseResponse {

    @SerializedName("data")
    public ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        @SerializedName("title")
        public String title;

        @SerializedName("item")
        private List<String> item;

        /**
         * Whether the group is shown opened in the list; kept on the client only.
         */
        public transient boolean isExpand;

        public List<String> getItem() {
            return item;
        }
    }
}
