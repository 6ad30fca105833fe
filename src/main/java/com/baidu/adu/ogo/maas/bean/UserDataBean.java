/*
 * Pairs a UserLocationInfo with a CityResponse so that both can be passed around together. Both
 * fields start null and change only through the setters, which do not check the values.
 */
package com.baidu.adu.ogo.maas.bean;

import com.baidu.adu.ogo.mainpage.bean.UserLocationInfo;
import com.baidu.adu.ogo.response.CityResponse;

public class UserDataBean {
    private UserLocationInfo cityInfo;
    private CityResponse cityResponse;

    public void setCityInfo(UserLocationInfo cityInfo) {
        this.cityInfo = cityInfo;
    }

    public UserLocationInfo getCityInfo() {
        return cityInfo;
    }


    public void setCityResponse(CityResponse cityResponse) {
        this.cityResponse = cityResponse;
    }

    public CityResponse getCityResponse() {
        return cityResponse;
    }
}
