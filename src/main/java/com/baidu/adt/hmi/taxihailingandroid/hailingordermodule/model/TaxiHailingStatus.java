package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model;

/**
 * 调起流程各个阶段的枚举值
 */
public enum  TaxiHailingStatus {
    /**
     * Stages of the hailing flow, listed in the order the flow moves through them.
     */
    INIT, // 初始化
    START_STATION, // 选择预约站点
    END_STATION, // 选择目的地
    WAIT_TAKE_ORDER, // 等待接单
    WAIT_OVER_TIME , // 等待超时
    WAIT_CAR, // 等待上车
    ARRIVE_START, // 到达可上车点
    DRIVING, // 行驶中
    NEED_PAY, // 等待支付
    ENDING, // 订单完结
    FINISH,  // 点评完成
    DETAIL, // 无订单详情页
}
