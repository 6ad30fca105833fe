/*
 * Maps whether the user has boarding and alighting reminders set for a task, with the station id
 * for each.
 */
package com.baidu.adu.ogo.mainpage.bean;

import com.baidu.adu.ogo.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class RemindUserIsSettingBean extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public static class Data {

        /**
         * Missing keys leave these flags false and the ids null.
         */
        @SerializedName("on_station")
        public boolean onStation;
        @SerializedName("off_station")
        public boolean offStation;

        @SerializedName("on_station_id")
        public String onStationId;
        @SerializedName("off_station_id")
        public String offStationId;
    }
}
