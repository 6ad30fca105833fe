package com.baidu.adu.ogo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A bike or walk plan handed over as one object: its steps in groups.
 */
public class BikeAndWalkNavObjectBean {
    @JSONField(name = "steps")
    private List<List<Steps>> steps;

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
