/*
 * Gson writes these public fields under their snake_case keys to form the JSON request body.
 */
package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the price estimate: the start and end stations with their cities.
 */
public class EstimatePriceReqBody {
    @SerializedName("start_city_id")
    public String startCityId;

    @SerializedName("start_addr")
    public String startAddr;

    @SerializedName("start_lat")
    public String startLat;

    @SerializedName("start_lng")
    public String startLng;

    @SerializedName("end_city_id")
    public String endCityId;

    @SerializedName("end_addr")
    public String endAddr;

    @SerializedName("end_lat")
    public String endLat;

    @SerializedName("end_lng")
    public String endLng;

    /**
     * An int is always serialized, as 0 when unset, while null string fields are left out unless
     * the Gson instance is set to serialize nulls.
     */
    @SerializedName("channel")
    public int channel;
}
