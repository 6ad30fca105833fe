// Stand-in for the map SDK's DrivingRouteResult: the routes found by RoutePlanSearch (null when none).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private List<DrivingRouteLine> routeLines;

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }

    void setRouteLines(List<DrivingRouteLine> routeLines) {
        this.routeLines = routeLines;
    }
}
