package com.baidu.adu.ogo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The route the route map shows: the chosen plan and whether its start is the user's location
 * ("2").
 */
public class RouteBean {
    @JSONField(name = "start_is_my_location")
    private String startIsMyLocation;
    @JSONField(name = "curr_item")
    private CurrItem currItem;

    public String getStartIsMyLocation() {
        return startIsMyLocation;
    }

    public void setStartIsMyLocation(String startIsMyLocation) {
        this.startIsMyLocation = startIsMyLocation;
    }

    public CurrItem getCurrItem() {
        return currItem;
    }

    public void setCurrItem(CurrItem currItem) {
        this.currItem = currItem;
    }

    public static class CurrItem {
        @JSONField(name = "plan_type")
        private int planType;
        @JSONField(name = "steps")
        private List<List<Steps>> steps;

        public int getPlanType() {
            return planType;
        }

        public void setPlanType(int planType) {
            this.planType = planType;
        }

        public List<List<Steps>> getSteps() {
            return steps;
        }

        public void setSteps(List<List<Steps>> steps) {
            this.steps = steps;
        }

        /**
         * Same keys as a step of a user's route plan.
         */
        public static class Steps extends UserRoutePlan.RoutePlan.Steps {
        }
    }
}
