/*
 * Supplies the group name for an adapter position; consecutive positions with equal names share
 * one header.
 */
package com.baidu.adt.hmi.taxihailingandroid.common.list;

/**
 * 描    述：GroupDecoration 获取item所在的组名
 */
public interface IDecorationCallback {
    String getGroupName(int position);
}
