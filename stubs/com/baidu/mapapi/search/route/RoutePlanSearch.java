// Stand-in for the map SDK's RoutePlanSearch (a route server): builds the route from the nodes given
// (start, pass-by points, end) as straight legs with a way point at least every 100 m; distance is the
// great-circle length, duration the distance at 30 km/h driving or 4.3 km/h walking. The answer goes to
// the registered listener at once, on the calling thread; a search without start or end answers
// RESULT_NOT_FOUND with no lines.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    /**
     * Durations come from these fixed speeds, not traffic: 1000 m of driving gives round(1000 /
     * 8.33) = 120 s, and walking gives 837 s.
     */
    static final double DRIVING_SPEED = 30 / 3.6;
    static final double WALKING_SPEED = 4.3 / 3.6;
    static final double POINT_SPACING = 100;

    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores option.mPolicy, so time-first and distance-first give the same line; the SDK can
     * offer several road routes, while here there is always one line of straight legs.
     */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteResult result = new DrivingRouteResult();
        List<LatLng> nodes = nodes(option.from, option.passBy, option.to);
        if (nodes == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            DrivingRouteLine line = new DrivingRouteLine();
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
            for (int i = 0; i + 1 < nodes.size(); i++) {
                DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
                fillStep(step, nodes.get(i), nodes.get(i + 1), DRIVING_SPEED);
                steps.add(step);
            }
            fillLine(line, steps, nodes);
            ArrayList<RouteNode> passBy = new ArrayList<>();
            if (option.passBy != null) {
                for (PlanNode p : option.passBy) {
                    if (p != null && p.getLocation() != null) {
                        passBy.add(node(p.getLocation()));
                    }
                }
            }
            line.setWayPoints(passBy);
            result.setRouteLines(Collections.singletonList(line));
        }
        if (listener != null) {
            listener.onGetDrivingRouteResult(result);
        }
        return true;
    }

    /**
     * Gives one straight step at walking speed, with none of the road geometry or turn
     * instructions that the SDK's walking steps carry.
     */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        WalkingRouteResult result = new WalkingRouteResult();
        List<LatLng> nodes = nodes(option.from, null, option.to);
        if (nodes == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            WalkingRouteLine line = new WalkingRouteLine();
            List<WalkingRouteLine.WalkingStep> steps = new ArrayList<>();
            WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep();
            fillStep(step, nodes.get(0), nodes.get(1), WALKING_SPEED);
            steps.add(step);
            fillLine(line, steps, nodes);
            result.setRouteLines(Collections.singletonList(line));
        }
        if (listener != null) {
            listener.onGetWalkingRouteResult(result);
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /** Start, pass-by points (those equal to start or end left out) and end; null without start or end. */
    private static List<LatLng> nodes(PlanNode from, List<PlanNode> passBy, PlanNode to) {
        if (from == null || to == null || from.getLocation() == null || to.getLocation() == null) {
            return null;
        }
        List<LatLng> nodes = new ArrayList<>();
        nodes.add(from.getLocation());
        if (passBy != null) {
            for (PlanNode p : passBy) {
                LatLng l = p == null ? null : p.getLocation();
                if (l != null && !l.equals(from.getLocation()) && !l.equals(to.getLocation())) {
                    nodes.add(l);
                }
            }
        }
        nodes.add(to.getLocation());
        return nodes;
    }

    private static void fillStep(RouteStep step, LatLng a, LatLng b, double speed) {
        double length = DistanceUtil.getDistance(a, b);
        int parts = Math.max(1, (int) Math.ceil(length / POINT_SPACING));
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i <= parts; i++) {
            double f = (double) i / parts;
            points.add(new LatLng(a.latitude + (b.latitude - a.latitude) * f,
                    a.longitude + (b.longitude - a.longitude) * f));
        }
        step.setWayPoints(points);
        step.setDistance((int) Math.round(length));
        step.setDuration((int) Math.round(length / speed));
    }

    private static <T extends RouteStep> void fillLine(com.baidu.mapapi.search.core.RouteLine<T> line,
                                                       List<T> steps, List<LatLng> nodes) {
        int distance = 0;
        int duration = 0;
        for (T s : steps) {
            distance += s.getDistance();
            duration += s.getDuration();
        }
        line.setSteps(steps);
        line.setDistance(distance);
        line.setDuration(duration);
    }

    private static RouteNode node(LatLng location) {
        RouteNode node = new RouteNode();
        node.setLocation(location);
        return node;
    }
}
