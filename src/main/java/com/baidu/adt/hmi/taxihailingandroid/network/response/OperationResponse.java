package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Operation items (images with a title, text and link) of a city.
 */
public class OperationResponse extends BaseResponse {

    @SerializedName("data")
    public List<Operation> data;

    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    public static class Operation {
        @SerializedName("name")
        public String name;

        @SerializedName("time")
        public String time;

        @SerializedName("desc")
        public String desc;

        @SerializedName("img_url")
        public String imgUrl;

        @SerializedName("url")
        public String url;

        /**
         * A drawable shown instead of imgUrl; set by the client only.
         */
        public transient int localImg;
    }
}
