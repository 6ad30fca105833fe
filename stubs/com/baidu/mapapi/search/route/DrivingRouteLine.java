// Stand-in for the map SDK's DrivingRouteLine: a driving route; getWayPoints() are its pass-by nodes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    private List<RouteNode> wayPoints = new ArrayList<>();

    public List<RouteNode> getWayPoints() {
        return wayPoints;
    }

    public void setWayPoints(List<RouteNode> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public static class DrivingStep extends RouteStep {
        /** Traffic state of each segment between way points: not known here. */
        public int[] getTrafficList() {
            return null;
        }
    }
}
