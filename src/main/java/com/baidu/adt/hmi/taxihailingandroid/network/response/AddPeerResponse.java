package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a co-passenger change: the page where the co-passenger's details are entered.
 */
public class AddPeerResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
