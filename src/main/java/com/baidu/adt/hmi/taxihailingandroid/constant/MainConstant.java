/*
 * Holds app-wide constants: limits, timing values, a map zoom, app keys, request key names and
 * BusUtils event tags. Fields without final are shared mutable statics, so a change made anywhere
 * at runtime is seen by every reader.
 */
package com.baidu.adt.hmi.taxihailingandroid.constant;

public class MainConstant {
    /**
     * Starts false until code assigns it.
     */
    public static boolean DEBUG;

    public static final int VALID_DIS_CHECK = 100000;

    public static int CAR_REFRESH_TIME = 5;

    public static int MAX_WAIT_TIME = 185000;

    public static int SHOW_STATION_LIMIT = 8;

    public final static float DEFAULT_ZOOM = 19f;

    public static float DISTANCE_NEAR = 0.2f;

    public static final String SIGN_APP_KEY = "YOUR_SIGN_APP_KEY";

    public static final String PAY_APP_KEY = "YOUR_PAY_APP_KEY";

    public static final String PAY_DEAL_ID = "YOUR_PAY_DEAL_ID";

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Tags posted by H5CommonParser: refresh carries the page string as payload, and close and
     * user-info carry none.
     */
    public static final String EVENT_REFRESH_PAGE = "refresh_page";

    public static final String EVENT_CLOSE_WEB = "close";

    public static final String EVENT_ORDER_DETAIL = "order_detail";

    public static final String EVENT_USER_INFO_PERFECT = "perfect_user_info";

    public static String KEY_APP_NAME = "app_name";

    public static String KEY_PLATFORM = "platform";

    public static String KEY_USER_SIGN = "app_s";

    public static String KEY_USER_KEY = "app_k";

    public static boolean LOG_TO_SDCARD_ENABLE = true;

    public static int DRIVE_TIME_SEARCH_INTERVAL = 3000;

    public static int DISTANCE_LIMIT = 5000;
}
