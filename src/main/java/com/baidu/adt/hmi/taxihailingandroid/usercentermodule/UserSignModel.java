/*
 * Gson-mapped response whose data object carries key and sign strings, read from JSON fields with
 * the same names.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class UserSignModel extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("key")
        public String key;
        @SerializedName("sign")
        public String sign;
    }
}
