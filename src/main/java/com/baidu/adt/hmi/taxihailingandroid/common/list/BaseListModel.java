/*
 * Abstract base for adapter items: each subclass returns one of the type codes below, and
 * BaseListAdapter uses that code to choose and bind its holder.
 */
package com.baidu.adt.hmi.taxihailingandroid.common.list;

/**
 * 描    述：BaseListAdapter支持的数据源model都要继承此抽象类
 */
public abstract class BaseListModel {

    public static final int TYPE_STATION_ITEM = 1;
    public static final int TYPE_STATION_HEAD = 2;
    public static final int TYPE_STATION_CITY = 3;
    public static final int TYPE_INVOICE = 4;
    public static final int TYPE_INVOICE_MONTH = 5;

    //抽象方法  具体类实现获取类型
    public abstract int getType();
}
