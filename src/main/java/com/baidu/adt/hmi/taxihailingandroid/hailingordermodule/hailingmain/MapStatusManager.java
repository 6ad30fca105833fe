/*
 * Defines only the map display levels, with no behaviour.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

public class MapStatusManager {

    public enum MapShowStatus {
        NONE,
        COUNTRY,
        CITY,
        NORMAL,
    }

}
