package com.baidu.adu.ogo.bean;

/**
 * One step of a bike or walk plan handed over as an array of steps; same keys as a step of a
 * user's route plan.
 */
public class BikeAndWalkNavArrayBean extends UserRoutePlan.RoutePlan.Steps {
}
