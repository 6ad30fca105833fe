package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model;

/**
 * What the ETA bubble of a station shows: minutes, kilometres and where the bubble sits.
 */
public class EtaData {

    public String time;
    public String distance;
    public String lat;
    public String lng;

    public EtaData(String time, String distance, String lat, String lng) {
        this.time = time;
        this.distance = distance;
        this.lat = lat;
        this.lng = lng;
    }
}
