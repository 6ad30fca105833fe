/*
 * Maps the arrival-check response, whose data holds one check_arrive value kept as a string.
 */
package com.baidu.adu.ogo.mainpage.bean;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class RemindCarIsArriveBean extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("check_arrive")
        public String checkArrive;
    }
}
