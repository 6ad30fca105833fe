package com.baidu.adt.hmi.taxihailingandroid.common.list;

/**
 * 描    述：泛型接口 T 为 BaseListModel 的子类
 */
public interface OnItemClickListener<T extends BaseListModel> {
    /**
     * item点击
     *
     * @param data 被点击的item数据
     */
    void onItemClick(T data);

}
