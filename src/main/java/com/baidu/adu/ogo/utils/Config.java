/*
 * Holds the string keys under which the app's SPUtils preferences are stored, so the code that
 * writes a value and the code that reads it agree on names. BaiduMapUtils.getPoiResult reads
 * CITY_NAME, NOW_LAT and NOW_LNG as strings, and DialogUtils2 writes KEY_IS_AGREE_PRIVACY_POLICY
 * as a boolean.
 */
package com.baidu.adu.ogo.utils;

public class Config {

    // 首次打开应用
    public static final String KEY_IS_FIRST_OPEN = "key_is_first_open";

    // 应用版本
    public static final String KEY_APP_VERSION = "key_app_version";

    // 是否同意隐私政策
    public static final String KEY_IS_AGREE_PRIVACY_POLICY = "key_is_agree_privacy_policy";


    public static final String KEY_IS_INFORMATION = "key_is_information";

    // 是否完善用户资料
    public static final String KEY_PERFECT_USER_INFO = "key_perfect_user_info";

    // 判断是否登录了用户
    public static final String KEY_USER_INFO = "key_user_info";
    public static final String KEY_USER_INFO_TIME = "key_user_info_time";
    //登陆成功之后的token
    public static final String KEY_USER_TOKEN = "key_user_token";
    // 现在的城市
    public static final String CITY_NAME = "city_name";
    // 纬度
    public static final String NOW_LAT = "now_lat";
    // 经度
    public static final String NOW_LNG = "now_lng";

}
