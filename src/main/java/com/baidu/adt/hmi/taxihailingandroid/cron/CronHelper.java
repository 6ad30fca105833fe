/*
 * Date helpers for the cron matcher: dayForWeek renumbers weekdays from Monday=1 to Sunday=7,
 * getDateValue reads a Calendar field with months shifted to start at 1, and convertStrToInt turns
 * expression numbers into ints with 0 as the fallback.
 */
package com.baidu.adt.hmi.taxihailingandroid.cron;

import com.blankj.utilcode.util.TimeUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * unix-cron 辅助类
 */

public class CronHelper {

    /**
     * 公元纪年日期转换为美国纪年日期（星期）：美国[1,7]---星期天至星期六；公元[1-7]---星期一至星期天
     */
    public static int dayForWeek(Date date) {
        int dayForWeek;
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        // Calendar numbers Sunday as 1 and Saturday as 7, so Sunday maps to 7 and every other day
        // moves down by one; for example, Wednesday (4) becomes 3.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        return dayForWeek;
    }

    /**
     * 取Date在Calendar字段x上的值，月份从1开始
     */
    public static int getDateValue(Date date, int x) {
        int value;
        switch (x) {
            // Field 2 is Calendar.MONTH, which counts January as 0, so one is added and March
            // gives 2 + 1 = 3.
            case 2:
                value = (TimeUtils.getValueByCalendarField(date, 2) + 1);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            default:
                value = TimeUtils.getValueByCalendarField(date, x);
                break;
        }
        return value;
    }

    public static int convertStrToInt(String x) {
        int value = 0;
        try {
            value = Integer.parseInt(x);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }
}
