package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model;

import com.baidu.adt.hmi.taxihailingandroid.common.list.BaseListModel;

/**
 * A title row between groups of the station picker's list.
 */
public class StationListHead extends BaseListModel {

    public String title;

    public StationListHead(String title) {
        this.title = title;
    }

    @Override
    public int getType() {
        return TYPE_STATION_HEAD;
    }
}
