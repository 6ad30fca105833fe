/*
 * Shared constants: a success code and a set of string keys for user, agreement, guide and
 * app-state values, plus USER_INFO_COM, which is a value rather than a key.
 */
package com.baidu.adt.hmi.taxihailingandroid.utils;

/**
 * Holds only compile-time constants, so the values are inlined into every class that uses them.
 */
public class Config {

    /**
     * 返回的code
     */
    public static final int CODE_OK = 0;

    /**
     * 用户登录凭证 token
     */
    public static final String KEY_USER_TOKEN = "key_user_token_1.5.0";

    /**
     * 用户手机号码
     */
    public static final String KEY_USER_PHONE_NUM = "key_user_phone_num_1.5.0";

    /**
     * app协议标识
     */
    public static final String KEY_APP_AGREEMENT_TIME = "key_agreement_1.5.0";


    public static final String KEY_IS_FIRST_OPEN = "key_is_first_open";

    /**
     * 是否同意隐私政策
     */
    public static final String KEY_IS_AGREE_PRIVACY_POLICY = "key_is_agree_privacy_policy";


    /**
     * 引导页显示时间
     */
    public static final String KEY_APP_SHOW_TIME = "key_guide_show_time";
    /**
     * app版本
     */
    public static final String KEY_APP_VERSION = "key_app_version";

    /**
     * 是否获取资料
     */
    public static final String USER_INFO_COM = "1";

    /**
     * 获取用户完成信息时间
     */
    public static final String KEY_USER_INFO_TIME = "key_user_info_time";

    public static final String KEY_PERFECT_USER_INFO = "key_perfect_user_info";


    public static final String KEY_CURRENT_LOCATION_DESC = "key_current_location_desc";

    /**
     * 是否引导
     */
    public static final String KEY_GUIDE_SHOWN = "key_guide_shown";

    /**
     * 是否通知
     */
    public static final String KEY_IS_INFORMATION = "key_is_information";



}
