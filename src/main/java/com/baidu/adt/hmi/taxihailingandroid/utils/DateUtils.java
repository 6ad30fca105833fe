/*
 * Formats epoch milliseconds, or the current time, as hours and minutes in the device's default
 * time zone.
 */
package com.baidu.adt.hmi.taxihailingandroid.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * 获取格式化当前时间
     *
     * @return {@link String}
     */
    public static String getCurFormatDate() {
        long time = System.currentTimeMillis();
        return DateUtils.getFormatDate(time);
    }

    /**
     * 格式化时间
     *
     * @param time
     * @return
     */
    public static String getFormatDate(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // A new formatter is made on each call, so calls share no SimpleDateFormat state; HH is
        // the 24-hour field, so midnight reads 00:00.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date timeDate = calendar.getTime();
        // 格式化为 15:44
        String timeF = format.format(timeDate);
        return timeF;
    }
}
