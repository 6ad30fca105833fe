/*
 * Matches a Date against a four-segment expression, split on spaces and ordered day, month, year,
 * weekday. parse takes one of two paths. When the weekday segment is not "*", verify checks only
 * the weekday and the year segment. Otherwise verifyRecursive walks year, month and day through
 * compare, and compare's three-way result lets an "n+" year or month accept a later date without
 * checking finer fields. Each segment may be "*", a comma list, an inclusive a-b range, an "n+"
 * lower bound or a single number.
 */
package com.baidu.adt.hmi.taxihailingandroid.cron;

import com.blankj.utilcode.util.TimeUtils;

import java.util.Arrays;
import java.util.Date;

/**
 * unix-cron 解析器:
 * <p> 表达式由4段组成，依次为：日 月 年 周
 * <p> *符号表示匹配所有数字
 * <p> +符号表示>= n 所有数字
 * <p> -符号表示区间
 * <p> ，符号表示可匹配多个离散值
 */

public class CronParser {

    public static boolean parse(String taskName, Date date) {
        // Splitting on a single space means doubled spaces produce empty segments and fail the
        // length check.
        String[] taskTimes = taskName.split(" ");
        if (taskTimes.length != 4) {
            throw new IllegalArgumentException("wrong cron expression！");
        }

        // Index 2 holds the year segment, and below it is compared with Calendar field 1 (YEAR).
        // The day and month segments are not consulted on this path.
        String day = taskTimes[2];
        String dayForWeek = taskTimes[3];

        if (!"*".equals(dayForWeek)) {
            return verify(dayForWeek, CronHelper.dayForWeek(date))
                    && verify(day, TimeUtils.getValueByCalendarField(date, 1));
        } else {
            return verifyRecursive(taskTimes, date);
        }
    }

    /**
     * 依次校验年、月、日
     */
    private static boolean verifyRecursive(String[] taskTimes, Date date) {
        // step is 2, so i = 0, 1, 2 reads segments 2, 1, 0 (year, month, day), while pow(i, 2) + 1
        // gives Calendar fields 1, 2, 5 (YEAR, MONTH, DAY_OF_MONTH).
        int step = taskTimes.length - 2;
        int i;
        int granularity;
        for (i = 0; i < 3; i++) {
            granularity = CronHelper.getDateValue(date, (int) (Math.pow(i, 2) + 1));
            int result = compare(taskTimes[step - i], granularity);
            // A value strictly past an n+ bound settles the match. For "5 3 2020+ *", any date in
            // 2021 returns true at once. A date in 2020 goes on to month and day and passes only
            // on March 5.
            if (result > 1) {
                return true;
            } else if (result == 1) {
                continue;
            } else {
                return false;
            }
        }
        return i == 3;
    }

    /**
     * 对年，月，日的处理：0不匹配，1匹配，2大于下限
     */
    private static int compare(String time, int granularity) {
        if ("*".equals(time)) {
            return 1;
        } else {
            // The separators are tested in this order, so a segment holding both a comma and a
            // dash is treated as a list. List items are compared as text, so "03" does not match
            // 3.
            if (time.contains(",")) {
                if (Arrays.asList(time.split(",")).contains(String.valueOf(granularity))) {
                    return 1;
                } else {
                    return 0;
                }
            } else if (time.contains("-")) {
                String[] timeRegions = time.split("-");
                if (CronHelper.convertStrToInt(timeRegions[0]) <= granularity
                        && granularity <= CronHelper
                        .convertStrToInt(timeRegions[1])) {
                    return 1;
                } else {
                    return 0;
                }
            } else if (time.contains("+")) {
                // The last character is taken to be the '+', so "2020+" yields 2020.
                int value = CronHelper
                        .convertStrToInt(time.substring(0, time.length() - 1));
                if (granularity == value) {
                    return 1;
                } else if (granularity > value) {
                    return 2;
                } else {
                    return 0;
                }
            } else {
                if (String.valueOf(granularity).equals(time)) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * 对星期、年的处理
     */
    private static boolean verify(String time, int granularity) {
        // Uses the same syntax as compare but answers only yes or no, so "n+" simply means
        // granularity >= n.
        if ("*".equals(time)) {
            return true;
        } else {
            if (time.contains(",")) {
                return Arrays.asList(time.split(",")).contains(String.valueOf(granularity));
            } else if (time.contains("-")) {
                String[] timeRegions = time.split("-");
                return CronHelper.convertStrToInt(timeRegions[0]) <= granularity
                        && granularity <= CronHelper
                        .convertStrToInt(timeRegions[1]);
            } else if (time.contains("+")) {
                int value = CronHelper
                        .convertStrToInt(time.substring(0, time.length() - 1));
                return granularity >= value;
            } else {
                return String.valueOf(granularity).equals(time);
            }
        }
    }

}
