/*
 * Wraps a user's route plan from the JSON key user_route_plan, plus a startIsMyLocation value.
 * That value's JSON key is camelCase, and it is kept as a raw String rather than parsed into a
 * boolean.
 */
package com.baidu.adu.ogo.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderRouteBean {
    @JSONField(name = "user_route_plan")
    private UserRoutePlan userRoutePlan;

    @JSONField(name = "startIsMyLocation")
    private String startIsMyLocation;

    public UserRoutePlan getUserRoutePlan() {
        return userRoutePlan;
    }

    public void setUserRoutePlan(UserRoutePlan userRoutePlan) {
        this.userRoutePlan = userRoutePlan;
    }

    public String getStartIsMyLocation() {
        return startIsMyLocation;
    }

    public void setStartIsMyLocation(String startIsMyLocation) {
        this.startIsMyLocation = startIsMyLocation;
    }
}
