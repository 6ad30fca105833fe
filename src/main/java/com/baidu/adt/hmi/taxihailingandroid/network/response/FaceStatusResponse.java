package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the user has a face enrolled.
 */
public class FaceStatusResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public static class Data {
        /**
         * 1 enrolled, 0 not enrolled.
         */
        @SerializedName("status")
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
