package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model;

import com.baidu.adt.hmi.taxihailingandroid.common.list.BaseListModel;

/**
 * One city row of the station picker's city list.
 */
public class CityInfo extends BaseListModel {

    public String city;

    public CityInfo(String city) {
        this.city = city;
    }

    @Override
    public int getType() {
        return TYPE_STATION_CITY;
    }
}
