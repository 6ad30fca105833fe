/*
 * Maps a reminder add or remove response; data is an Object, so any JSON shape is accepted.
 */
package com.baidu.adu.ogo.mainpage.bean;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class RemindStationBean extends BaseResponse {

    @SerializedName("data")
    public Object data;
}
