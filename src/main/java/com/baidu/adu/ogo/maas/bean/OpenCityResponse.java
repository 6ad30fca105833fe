/*
 * Gson model in which both levels use the key data, so the integer is read from data.data.
 */
package com.baidu.adu.ogo.maas.bean;

import com.google.gson.annotations.SerializedName;

public class OpenCityResponse {

    public static class Data {
        @SerializedName("data")
        public int invoiceNo;

    }

    @SerializedName("data")
    public Data data;

}
