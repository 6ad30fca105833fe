package com.baidu.adt.hmi.taxihailingandroid.network.response;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The newest app version on the server and where to download it.
 */
public class CheckVersionResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("version_code")
        public int versionCode;

        @SerializedName("url")
        public String url;

        /**
         * Size of the package in bytes.
         */
        @SerializedName("size")
        public long size;

        @SerializedName("size_text")
        public String sizeText;

        @SerializedName("md5")
        public String md5;

        @SerializedName("content")
        public String content;

        /**
         * 1 when the update is forced.
         */
        @SerializedName("force")
        public int force;
    }
}
