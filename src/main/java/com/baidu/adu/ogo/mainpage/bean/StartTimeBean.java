/*
 * Maps a list of start times per task, each with a timestamp and display text, both held as
 * strings.
 */
package com.baidu.adu.ogo.mainpage.bean;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StartTimeBean extends BaseResponse {


    @SerializedName("data")
    public List<Data> data;

    public static class Data {
        @SerializedName("task_id")
        public int taskId;
        @SerializedName("start_timestamp")
        public String startTimestamp;
        @SerializedName("start_time_str")
        public String startTimeStr;
    }

}
