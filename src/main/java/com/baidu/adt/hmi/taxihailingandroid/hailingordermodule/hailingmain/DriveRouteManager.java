/*
 * Draws the driving route from the car to the start station and keeps it in step with the car.
 * showDriveRoute picks a state from the position samples in CarPositionManager. With one sample it
 * searches from the car to the station and lets the search draw the result. When a sample newer
 * than the last saved route arrives, it searches from that sample, and RouteCallback saves the
 * segment between the two samples and draws the new line. Otherwise it moves the drawn line's
 * first point to the current car position. RouteCallback.onShowEnd resets the shared state from
 * NEW_ROUTE to HAS_ROUTE.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import com.baidu.adt.hmi.taxihailingandroid.constant.MainConstant;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.overlayutil.DrivingRouteOverlayView;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CarLocationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.maas.HaiLingMainViewModelItel;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;

public class DriveRouteManager {
    /**
     * 车移动距离最小值
     */
    public final static int DRIVE_MIN_DIS = 20;
    /**
     * 路线规划状态
     */
    private DriveRouteState state = DriveRouteState.NONE;
    /**
     * 驾车路径搜索
     */
    private final DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
    private HaiLingMainViewModelItel hailingMainViewModel;
    private CarPositionManager carPositionManager;
    /**
     * 路径
     */
    private DrivingRouteOverlayView drivingRouteOverlay;

    public DriveRouteManager(HaiLingMainViewModelItel hailingMainViewModel, CarPositionManager carPositionManager, DrivingRouteOverlayView drivingRouteOverlay) {
        // The same option object serves every search. Only from and to are overwritten for each
        // call, so the distance-first policy set here applies to all of them.
        drivingRoutePlanOption.mPolicy = DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST;
        this.hailingMainViewModel = hailingMainViewModel;
        this.carPositionManager = carPositionManager;
        this.drivingRouteOverlay = drivingRouteOverlay;
    }

    public void setState(DriveRouteState state) {
        this.state = state;
    }

    void showDriveRoute(MapRouteManager.ShowRouteCallback drivingEnd, StationInfo startStationInfo) {
        // Read only in the START branch, where its lat/lng strings go through Double.parseDouble,
        // which throws on null or non-numeric text.
        CarLocationInfoResponse.Data carInfo = hailingMainViewModel.getCarLocation().getValue();
        if (carPositionManager.getFirstData() == null) {
            state = DriveRouteState.NONE;
        } else if (carPositionManager.getSecondData() == null) {
            state = DriveRouteState.START;
        }else if (carPositionManager.getRouteTime() < carPositionManager.getSecondTime()) {
            // NEW_ROUTE means a search started earlier has not yet reported back through
            // RouteCallback, so no second one is started.
            if (DriveRouteState.NEW_ROUTE != state) {
                //车位置发生移动，车发生移动，线路也跟着偏移
                PlanNode carNode = PlanNode.withLocation(MapUtil.carPositionToLat(carPositionManager.getSecondData()));
                PlanNode startNode = PlanNode.withLocation(MapUtil.stationToLat(startStationInfo));
                RouteCallback routeCallback = new RouteCallback(drivingRouteOverlay, carPositionManager);
                RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
                // No overlay is passed here, unlike the START branch, because drawing happens in
                // RouteCallback.onShowEnd once both lines are set.
                routePlanSearch.setOnGetRoutePlanResultListener(RouteSearchManager.getRoutePath(RouteSearchManager.RouteType.Driving, routePlanSearch, null, null, drivingRouteLine -> {
                    routeCallback.setLine1(drivingRouteLine);
                    drivingEnd.onShowDrivingEnd(drivingRouteLine);
                    // Builds a synthetic line for the segment the car just drove. Its duration is
                    // the refresh interval, and its distance is the straight-line metres between
                    // the two samples, so samples 30 m apart give 30. Its way points are those two
                    // samples.
                    DrivingRouteLine drivingRouteLine1 = new DrivingRouteLine();
                    drivingRouteLine1.setDuration(MainConstant.CAR_REFRESH_TIME);
                    drivingRouteLine1.setDistance((int) DistanceUtil.getDistance(MapUtil.carPositionToLat(carPositionManager.getFirstData()), MapUtil.carPositionToLat(carPositionManager.getSecondData())));
                    ArrayList<RouteNode> wayPoints = new ArrayList<>();
                    RouteNode node = new RouteNode();
                    node.setLocation(MapUtil.carPositionToLat(carPositionManager.getFirstData()));
                    wayPoints.add(node);
                    RouteNode node1 = new RouteNode();
                    node1.setLocation(MapUtil.carPositionToLat(carPositionManager.getSecondData()));
                    wayPoints.add(node1);
                    drivingRouteLine1.setWayPoints(wayPoints);
                    routeCallback.setLine2(drivingRouteLine1);
                    routeCallback.setStart(MapUtil.carPositionToLat(carPositionManager.getFirstData()));
                    routeCallback.onShowEnd(DriveRouteManager.this);
                }));
                routePlanSearch.drivingSearch(drivingRoutePlanOption.from(carNode).to(startNode));
            }
            // Set even when the search is skipped. Execution then falls through to the branch
            // below, which moves the drawn line's start.
            state = DriveRouteState.NEW_ROUTE;
        } else {
            state = DriveRouteState.HAS_ROUTE;
        }
        if (DriveRouteState.START == state) {
            // The start point is the view model's car location, not a stored sample, and the
            // overlay is passed so the search result is drawn directly.
            PlanNode carNode = PlanNode.withLocation(new LatLng(Double.parseDouble(carInfo.getBdLat()), Double.parseDouble(carInfo.getBdLng())));
            PlanNode startNode = PlanNode.withLocation(MapUtil.stationToLat(startStationInfo));
            RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
            routePlanSearch.setOnGetRoutePlanResultListener(RouteSearchManager.getRoutePath(RouteSearchManager.RouteType.Driving, routePlanSearch, drivingRouteOverlay, null, drivingEnd));
            routePlanSearch.drivingSearch(drivingRoutePlanOption.from(carNode).to(startNode));
        } else {
            if (DriveRouteState.NEW_ROUTE == state || DriveRouteState.HAS_ROUTE == state) {
                //已规划出线路，将路线起点移到新的车位置
                LatLng carLocation = MapUtil.carPositionToLat(carPositionManager.getPosition());
                LatLng carLocationFirst = MapUtil.carPositionToLat(carPositionManager.getSecondData());
                // At least two points are required so that replacing index 0 still leaves a line.
                // The point is changed in the overlay's own list.
                if (carLocation != null && carLocationFirst != null && drivingRouteOverlay.getLatLngs().size() >= 2) {
                    drivingRouteOverlay.getLatLngs().set(0, carLocation);
                }
            }
        }

    }

    public void removeFromMap() {
        // Clears the overlay and the stored samples but leaves state as it is.
        drivingRouteOverlay.removeFromMap();
        carPositionManager.clear();
    }

    public static class RouteCallback {
        public long cTime;
        /**
         * Shared by every RouteCallback and holds the creation time of the newest callback that
         * got past the staleness check. If callback A is made at 1000 and B at 1200, and B returns
         * first, time becomes 1200 and A's later result is dropped.
         */
        public static long time;
        private DrivingRouteOverlayView drivingRouteOverlay;
        private CarPositionManager carPositionManager;
        LatLng start;

        DrivingRouteLine line1, line2;

        public RouteCallback(DrivingRouteOverlayView drivingRouteOverlay, CarPositionManager carPositionManager) {
            this.drivingRouteOverlay = drivingRouteOverlay;
            this.carPositionManager = carPositionManager;
            this.cTime = System.currentTimeMillis();
        }

        public void onShowEnd(DriveRouteManager manager) {
            // Set before the staleness check, so even a dropped result lets the next
            // showDriveRoute start a new search.
            manager.setState(DriveRouteState.HAS_ROUTE);
            if (cTime < time) {
                return;
            }
            time = cTime;
            // When the segment is saved, the first sample is put in front of the first step's way
            // points, so the drawn route begins where the car was. This assumes line1 has at least
            // one step.
            if (carPositionManager.saveDrivingRouteInfo(System.currentTimeMillis(), this.line2)) {
                if (start != null) {
                    line1.getAllStep().get(0).getWayPoints().add(0, start);
                }
            }
            // Draws line1 whether or not the segment was saved.
            drivingRouteOverlay.setDataAndAddToMap(line1);
        }

        public void setLine1(DrivingRouteLine line1) {
            this.line1 = line1;
        }

        public void setLine2(DrivingRouteLine line2) {
            this.line2 = line2;
        }

        public void setStart(LatLng start) {
            this.start = start;
        }

    }

    public enum DriveRouteState {
        NONE, START, NEW_ROUTE, HAS_ROUTE
    }
}
