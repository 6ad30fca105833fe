package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The announcement in force for a city.
 */
public class AnnounceResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("content")
        public String content;

        /**
         * 1 while the announcement is in force.
         */
        @SerializedName("state")
        public int state;
    }
}
