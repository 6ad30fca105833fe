/*
 * Turns city data into lists of display lines. Open cities become a header plus one joined line,
 * and opening hours become a weather notice followed by one line per weekday. convertDay supplies
 * the Chinese weekday character for those lines.
 */
package com.baidu.adt.hmi.taxihailingandroid.utils;

import com.baidu.adt.hmi.taxihailingandroid.network.response.OpenCityResponse;
import com.baidu.adu.ogo.response.CityResponse;

import java.util.ArrayList;
import java.util.List;

public class ServiceInfoUtil {

    /**
     * 转化城市
     */
    public static ArrayList<String> convertCityToStrings(List<CityResponse.Data> cityList) {
        ArrayList<String> result = new ArrayList<>();
        result.add("当前自动驾驶开放城市含：");
        List<String> cityNameList = new ArrayList<>();
        if (cityList !=null){
            for (CityResponse.Data data : cityList) {
                // A city is listed when any one of its three service flags (minibus, robobus,
                // robotaxi) has open equal to 1.
                if(data.getCityConf().getMinibusOn().getOpen() ==1 || data.getCityConf().getRobobusOn().getOpen() ==1||data.getCityConf().getRobotaxiOn().getOpen() ==1){
                    cityNameList.add(data.getCityName());
                }
            }
        }
        // The result always holds exactly two entries, the header and the names joined with 、,
        // even when cityList is null or no city qualifies.
        result.add(CollectionUtils.array2String(cityNameList, "、"));
        return result;
    }

    /**
     * 转化开放时间
     */
    public static ArrayList<String> convertTimeToStrings(List<CityResponse.Data> openRegets) {
        ArrayList<String> result = new ArrayList<>();
        // An input that CollectionUtils.isEmpty reports as empty yields an empty list, with no
        // weather notice.
        if (CollectionUtils.isEmpty(openRegets)) {
            return result;
        }
        result.add("根据法律法规要求，极端天气（大雨、冰雹等）自动驾驶不允许提供服务，感谢理解！");
        for (CityResponse.Data data : openRegets) {
            ArrayList<String> daysOfWeek = new ArrayList<>();
            daysOfWeek.add("1");
            daysOfWeek.add("2");
            ArrayList<OpenCityResponse.HourTime> workHours = new ArrayList<>();
            OpenCityResponse.HourTime hourTime = new OpenCityResponse.HourTime();
            hourTime.setStartTime("呜呜呜呜呜呜");
            hourTime.setEndTime("呀呀呀呀");
            workHours.add(hourTime);
            if (workHours.isEmpty()) {
                return result;
            }
            StringBuilder sbBuilder;
            for (String day : daysOfWeek) {
                // Each line reads 周, then the weekday, then ：, followed by every start-end range
                // closed with ；. So day "1" with one range gives 周一：start-end；.
                sbBuilder = new StringBuilder("周");
                sbBuilder.append(convertDay(day)).append("：");
                for (OpenCityResponse.HourTime time : workHours) {
                    sbBuilder.append(time.getStartTime()).append("-").append(time.getEndTime()).append("；");
                }
                result.add(sbBuilder.toString());
            }
        }
        return result;
    }

    /**
     * 转化日期
     */
    private static String convertDay(String day) {
        // Maps "1" through "7" to the Chinese weekday, with "7" as Sunday (日); any other value
        // yields an empty string.
        switch (day) {
            case "1":
                return "一";
            case "2":
                return "二";
            case "3":
                return "三";
            case "4":
                return "四";
            case "5":
                return "五";
            case "6":
                return "六";
            case "7":
                return "日";
        }
        return "";
    }

}
