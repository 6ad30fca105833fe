/*
 * Carries a start name, an end name and a UserLocationInfo together as one object. Each value is
 * set and read through plain accessors with no validation, so any of them stays null until it is
 * set.
 */
package com.baidu.adu.ogo.maas.bean;

import com.baidu.adu.ogo.mainpage.bean.UserLocationInfo;

public class RoutePlanIsInAreaParams {
    private String endName;
    private String startName;
    private UserLocationInfo cityInfo;

    public void setEndName(String endName) {
        this.endName = endName;
    }


    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getEndName() {
        return endName;
    }

    public String getStartName() {
        return startName;
    }

    public void setCityInfo(UserLocationInfo cityInfo) {
        this.cityInfo = cityInfo;
    }

    public UserLocationInfo getCityInfo() {
        return cityInfo;
    }
}
