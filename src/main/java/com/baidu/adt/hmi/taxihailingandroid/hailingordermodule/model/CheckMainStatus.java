/*
 * Tracks each check's result by CheckType in an array indexed by ordinal, plus one overall status
 * that callers set directly. setStatus stores a changed value and then calls changed, which passes
 * the type to the single registered listener. Setting the overall status never notifies anyone.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model;

/**
 * 主页面检测信息model
 * 主页面所有的检测信息在这里
 * 主页面所有的检测固定在此处
 */
public class CheckMainStatus {
    public enum CheckType {
        NET_CHECK,// 网络检测
        ORDER_CHECK,// 车辆检测
        LOCATION_CHECK, // 定位检测
        OP_TIME_CHECK, // 运营时间检测
        OP_MSG_CHECK, // 运营判断
        CITY_CHECK // 城市服务检测
    }


    public enum CheckStatus {
        NONE,
        CHECKING,
        CHECK_FAIL,
        CHECK_OK
    }

    /**
     * 检测状态
     */
    private CheckStatus checkStatus = CheckStatus.NONE;

    private StatusChangeListener listener;

    /**
     * 存储检测结果
     */
    private CheckStatus[] itemStatus = new CheckStatus[CheckType.values().length];

    /**
     * Slots stay null until first set, so a type never passed to setStatus reads as NONE.
     */
    public CheckStatus getStatus(CheckType type) {
        if (itemStatus[type.ordinal()] == null) {
            return CheckStatus.NONE;
        }
        return itemStatus[type.ordinal()];
    }

    public CheckStatus getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(CheckStatus checkStatus) {
        this.checkStatus = checkStatus;
    }


    public void changed(CheckType type) {
        if (listener != null) {
            listener.onStatusChanged(type);
        }
    }

    /**
     * 设置回调函数
     */
    public void setOnChangeListener(StatusChangeListener listener) {
        // Only one listener is held: a later call replaces it, and null turns notifications off.
        this.listener = listener;
    }

    public void setStatus(CheckType type, CheckStatus checkStatus) {
        // A null status is dropped without storing or notifying.
        if (checkStatus == null) {
            return;
        }
        // 避免重复设置为同一个值导致的通知
        if (checkStatus.equals(itemStatus[type.ordinal()])) {
            return;
        }
        // An unset slot is null, so a first NONE for a type still counts as a change and fires the
        // listener.
        itemStatus[type.ordinal()] = checkStatus;
        changed(type);
    }

    /**
     * 状态改变的回调
     */
    public interface StatusChangeListener {
        public void onStatusChanged(CheckType type);
    }
}
