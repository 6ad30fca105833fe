/*
 * Page identifiers are public final strings; a new one needs a value not already used here.
 * PAGE_ORDER_DETAIL has the same text, "order_detail", as MainConstant.EVENT_ORDER_DETAIL.
 */
package com.baidu.adt.hmi.taxihailingandroid.constant;

/**
 * 页面常量
 */

public class PageConstant {
    public static final String PAGE_HOME = "home";
    public static final String PAGE_OP_LIST = "operation_list";
    public static final String PAGE_QUESTION_DETAIL = "question_detail";
    public static final String PAGE_ORDER_LIST = "order_list";
    public static final String PAGE_ORDER_DETAIL = "order_detail";
    /**
     * The value is "cancellation", not the field name, so string matches must use the value.
     */
    public static final String PAGE_CANCEL_USER = "cancellation";
    public static final String PAGE_SETTING = "settings";
    public static final String PAGE_CANCEL_TRAVEL = "cancel_travel_reason";

    public static final String PAGE_ABOUT_US = "about_us";
    public static final String PAGE_SERVICE_CENTER = "service_center";
    public static final String PAGE_RECORD_TIPS = "record_tips";
    public static final String PAGE_INVOICE_LIST = "invoice_list";
    public static final String PAGE_ASSOCIATE = "associate";
    public static final String PAGE_OPEN_CITY = "open_city";
    public static final String PAGE_OPERATION_AREA = "operating_area";
    public static final String PAGE_OPERATION_TIME = "operating_time";
    public static final String PAGE_CHOOSE_STATION = "choose_station";

    /**
     * Listed apart from the other pages; it is matched by its value like the rest.
     */
    public static final String PAGE_RECOGNITION_SETTING = "recognition_setting";
}
