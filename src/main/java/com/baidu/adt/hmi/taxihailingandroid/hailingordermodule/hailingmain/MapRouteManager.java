/*
 * Draws and refreshes taxi route overlays on a Baidu map according to a RouteState chosen by the
 * caller, and feeds route-time estimates into the shared view model. Callers set the state with
 * setShowState and then call showRoute. showRoute reads stations and car and user locations from
 * the view model, clears stale overlays and starts asynchronous RoutePlanSearch queries, whose
 * results RouteSearchManager draws onto the driving or walking overlay. Each drawn driving line
 * returns through one wrapper callback, which stores it and hands it once to the caller's pending
 * callback. Once observed, car-location updates trigger throttled car-to-start time searches, and
 * map gesture and lifecycle events are passed to the overlays.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.constant.MainConstant;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.overlayutil.DrivingRouteOverlayView;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.overlayutil.WalkingRouteOverlayView2;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CarLocationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.location.BDLocation;
import com.baidu.maas.HaiLingMainViewModelItel;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.utils.DistanceUtil;

public class MapRouteManager implements LifecycleObserver, Observer<CarLocationInfoResponse.Data>,
        BaiduMap.OnMapStatusChangeListener {
    //walking path min distance
    public static final int WALK_MIN_DIS = 20;

    /**
     * Lifecycle owner used when observing car location, so the observer is detached when this
     * activity is destroyed.
     */
    private BaseActivity act;
    private HaiLingMainViewModelItel hailingMainViewModel;
    private BaiduMap baiduMap;
    private WalkingRouteOverlayView2 walkingRouteOverlay;
    public DrivingRouteOverlayView drivingRouteOverlay;
    /**
     * Shared by every plan-route search in showRoute: the distance-first policy is set once in the
     * constructor, and from/to are overwritten on each use. The time searches build fresh options,
     * so they run with the default policy.
     */
    private final DrivingRoutePlanOption drivingRoutePlanOption;
    private final WalkingRoutePlanOption walkingRoutePlanOption;
    /**
     * Time of the last search that passed the throttle; starting at 0 lets the first check pass.
     */
    private long searchDriveTime = 0;
    private DriveRouteManager driveRouteManager;
    /**
     * Defaults to NONE, so calling showRoute before setShowState only clears the overlays.
     */
    private RouteState routeState = RouteState.NONE;
    /**
     * Caller's pending one-shot callback; it is cleared after its first delivery in
     * onShowDrivingEnd.
     */
    private ShowRouteCallback innerCallback;
    /**
     * Latest drawn driving line; set to null when showRoute runs in a state that clears
     * everything.
     */
    public DrivingRouteLine driveRouteLine;


    //包装一层callback
    private final ShowRouteCallback callbackAll = routeLine -> {
        MapRouteManager.this.onShowDrivingEnd(routeLine);
    };

    public MapRouteManager(BaseActivity act, BaiduMap baiduMap, MapView mapView,
                           HaiLingMainViewModelItel viewModel,
                           CarPositionManager carPositionManager) {
        this.baiduMap = baiduMap;
        this.hailingMainViewModel = viewModel;
        this.act = act;
        walkingRouteOverlay = new WalkingRouteOverlayView2(mapView, baiduMap, this.hailingMainViewModel);
        drivingRouteOverlay = new DrivingRouteOverlayView(mapView, this.baiduMap, this.hailingMainViewModel);
        drivingRoutePlanOption = new DrivingRoutePlanOption();
        walkingRoutePlanOption = new WalkingRoutePlanOption();
        drivingRoutePlanOption.mPolicy = DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST;
        // The drive manager shares drivingRouteOverlay, so car routes and planned routes draw on
        // the same overlay.
        driveRouteManager = new DriveRouteManager(this.hailingMainViewModel, carPositionManager, drivingRouteOverlay);
    }

    /**
     * show route between start and end
     */
    public void showRoute(ShowRouteCallback callback) {
        // A null callback keeps any earlier pending callback rather than clearing it.
        if (callback != null) {
            innerCallback = callback;
        }

        CarLocationInfoResponse.Data carLocation = hailingMainViewModel.getCarLocation().getValue();
        // Planning and order-detail states show the station-to-station route, so both overlays are
        // cleared before a new search starts.
        if (RouteState.PLAN.equals(routeState) || RouteState.ORDER_DETAIL.equals(routeState)) {
            walkingRouteOverlay.removeFromMap();
            driveRouteManager.removeFromMap();
            StationInfo start = hailingMainViewModel.getStartStationInfo().getValue();
            StationInfo end = hailingMainViewModel.getEndStationInfo().getValue();

            // If either station is missing, the map is left empty and the pending callback is not
            // called.
            if (start != null && end != null) {
                PlanNode startNode = PlanNode.withLocation(MapUtil.stationToLat(start));
                PlanNode endNode = PlanNode.withLocation(MapUtil.stationToLat(end));

                drivingRouteOverlay.setStartAndEndStation(MapUtil.stationToLat(start),
                        MapUtil.stationToLat(end), start.getName(), end.getName());

                if (RouteState.ORDER_DETAIL.equals(routeState)) {
                    // The order-detail route is drawn in a fixed grey colour instead of the
                    // default one.
                    drivingRouteOverlay.setColorType(0xFF9295A4);
                }

                // A new search instance is made for each request and passed to RouteSearchManager
                // along with its listener.
                RoutePlanSearch search = RoutePlanSearch.newInstance();
                search.setOnGetRoutePlanResultListener(RouteSearchManager.getRoutePath(RouteSearchManager.RouteType.Driving,
                        search, drivingRouteOverlay, walkingRouteOverlay, callbackAll));
                search.drivingSearch(drivingRoutePlanOption.from(startNode).to(endNode));
            }
        } else {
            // The remaining states still need the station endpoints on the driving overlay, so
            // they are set once if absent; without both stations nothing is drawn.
            if (!drivingRouteOverlay.hasStartAndEnd()) {
                StationInfo start = hailingMainViewModel.getStartStationInfo().getValue();
                StationInfo end = hailingMainViewModel.getEndStationInfo().getValue();
                if (start == null || end == null) {
                    return;
                }
                drivingRouteOverlay.setStartAndEndStation(MapUtil.stationToLat(start), MapUtil.stationToLat(end),
                        start.getName(), end.getName());
            }

            if (RouteState.GET_WALK.equals(routeState) || RouteState.CAR_ARRIVE.equals(routeState)) {
                StationInfo start = hailingMainViewModel.getStartStationInfo().getValue();
                if (start == null) {
                    return;
                }
                // The car route is requested only when both coordinate strings are non-empty; the
                // walking route below is handled either way.
                if (null != carLocation && (!TextUtils.isEmpty(carLocation.getBdLat())
                        && !TextUtils.isEmpty(carLocation.getBdLng()))) {
                    // get car position, draw route
                    driveRouteManager.showDriveRoute(callbackAll, start);
                }
                StationInfo startStationInfo = hailingMainViewModel.getStartStationInfo().getValue();
                BDLocation location = hailingMainViewModel.getLocationData().getValue();
                if (startStationInfo == null || location == null) {
                    return;
                }
                LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                LatLng startPos = MapUtil.stationToLat(startStationInfo);
                //check start pos to current pos distance
                double dis = DistanceUtil.getDistance(currentLatLng, startPos);
                // If the user is closer to the start than 20 m, no walking route is drawn; for
                // example, at 15 m the old walking line is removed and the method returns.
                if (dis < WALK_MIN_DIS) {
                    walkingRouteOverlay.removeFromMap();
                    return;
                }
                PlanNode startPosNode = PlanNode.withLocation(currentLatLng);
                PlanNode endPosNode = PlanNode.withLocation(startPos);
                RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
                routePlanSearch.setOnGetRoutePlanResultListener(RouteSearchManager.getRoutePath(RouteSearchManager.RouteType.Walk,
                        routePlanSearch, drivingRouteOverlay, walkingRouteOverlay, callbackAll));
                routePlanSearch.walkingSearch(walkingRoutePlanOption.from(startPosNode).to(endPosNode));
            } else if (RouteState.DRIVE.equals(routeState)) {
                //close walking route
                walkingRouteOverlay.removeFromMap();
                // get car position, draw route
                StationInfo end = hailingMainViewModel.getEndStationInfo().getValue();
                // The DRIVE state checks only that a car location object exists, not its
                // coordinate strings.
                if (null == end || null == carLocation) {
                    return;
                }
                driveRouteManager.showDriveRoute(callbackAll, end);
            } else {
                // Any other state, NONE included, clears both routes and forgets the last driving
                // line.
                driveRouteLine = null;
                drivingRouteOverlay.removeFromMap();
                //close walking route
                walkingRouteOverlay.removeFromMap();
            }
        }
    }

    /**
     * observe car location to get the drive time from car to start, set to the view model
     */
    public void getRoutePlanTime() {
        // Registers this manager's onChanged as the car-location observer, bound to the activity's
        // lifecycle.
        hailingMainViewModel.getCarLocation().observe(act, this);
    }

    /**
     * Starts two independent searches whose results RouteSearchManager writes into view-model
     * fields: station-to-station driving time and current-location-to-start walking time. The
     * current location must be known, otherwise neither search runs.
     */
    public void walkAndEvaluateRoute() {
        StationInfo start = hailingMainViewModel.getStartStationInfo().getValue();
        StationInfo end = hailingMainViewModel.getEndStationInfo().getValue();
        BDLocation currentLocation = hailingMainViewModel.getLocationData().getValue();
        if (end == null || start == null || currentLocation == null) {
            return;
        }
        //calculate satisfactory distance and time from start location to end point
        PlanNode startLocation = PlanNode.withLocation(MapUtil.stationToLat(start));
        PlanNode endLocation = PlanNode.withLocation(MapUtil.stationToLat(end));
        RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(RouteSearchManager.getRouteTime(RouteSearchManager.RouteType.Driving,
                hailingMainViewModel.getEvaluateTime(), routePlanSearch));
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(startLocation).to(endLocation));

        //calculate walk distance and time from current location to start location
        PlanNode currentLocationNode = PlanNode.withLocation(new LatLng(currentLocation.getLatitude(),
                currentLocation.getLongitude()));
        PlanNode startLocationNode = PlanNode.withLocation(MapUtil.stationToLat(start));
        RoutePlanSearch routeTimeSearch = RoutePlanSearch.newInstance();
        routeTimeSearch.setOnGetRoutePlanResultListener(RouteSearchManager.getRouteTime(RouteSearchManager.RouteType.Walk,
                hailingMainViewModel.getWalkToStartTime(), routeTimeSearch));
        routeTimeSearch.walkingSearch(new WalkingRoutePlanOption().from(currentLocationNode).to(startLocationNode));
    }

    /**
     * control route show, only one can be true
     *
     * @param newShow the route state to show
     */
    public void setShowState(RouteState newShow) {
        // Only stores the state; nothing changes on the map until the next showRoute call.
        routeState = newShow;
    }

    /**
     * Removes both overlays but keeps routeState and driveRouteLine as they are.
     */
    public void closeRoute() {
        drivingRouteOverlay.removeFromMap();
        walkingRouteOverlay.removeFromMap();
    }

    /**
     * Estimates the car-to-start driving time only while waiting for the car and at most once per
     * throttle interval.
     */
    @Override
    public void onChanged(CarLocationInfoResponse.Data data) {
        //calculate satisfactory distance and time from car position to start point
        if (TaxiHailingStatus.WAIT_CAR == hailingMainViewModel.getTaxiHailingStatus().getValue() && intervalCheck()) {
            StationInfo start = hailingMainViewModel.getStartStationInfo().getValue();
            // The throttle slot has already been taken by this point, so an early return here
            // still delays the next search by a full interval.
            if (null == start || null == data || !MapUtil.checkLatLng(data.getBdLat(),
                    data.getBdLng())) {
                return;
            }

            // The coordinate strings are parsed only after MapUtil.checkLatLng has accepted them.
            PlanNode carLocationNode = PlanNode.withLocation(new LatLng(Double.parseDouble(data.getBdLat()),
                    Double.parseDouble(data.getBdLng())));
            PlanNode startLocation = PlanNode.withLocation(MapUtil.stationToLat(start));
            RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
            routePlanSearch.setOnGetRoutePlanResultListener(RouteSearchManager.getRouteTime(RouteSearchManager.RouteType.Driving,
                    hailingMainViewModel.getToStartTime(), routePlanSearch));
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(carLocationNode).to(startLocation));
        }
    }

    // limit search frequency
    private boolean intervalCheck() {
        // Passes when more than DRIVE_TIME_SEARCH_INTERVAL ms have gone by since the last pass,
        // and records the new time. With an interval of N ms and a last pass at time t, a call at
        // t+N fails and a call at t+N+1 passes.
        if (System.currentTimeMillis() - searchDriveTime > MainConstant.DRIVE_TIME_SEARCH_INTERVAL) {
            searchDriveTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Stores the line, then delivers it to the pending caller callback once; later routes only
     * update driveRouteLine.
     */
    private void onShowDrivingEnd(DrivingRouteLine driveRouteLine) {
        this.driveRouteLine = driveRouteLine;
        if (innerCallback != null) {
            innerCallback.onShowDrivingEnd(driveRouteLine);
            innerCallback = null;
        }
    }

    /**
     * 地图resume
     */
    public void onResume() {
        // Resume and pause only toggle the overlays' pause flags; the map view's own lifecycle is
        // handled elsewhere.
        drivingRouteOverlay.setPause(false);
        walkingRouteOverlay.setPause(false);
    }

    /**
     * 地图pause
     */
    public void onPause() {
        drivingRouteOverlay.setPause(true);
        walkingRouteOverlay.setPause(true);
    }

    /**
     * Every gesture start and move forces the driving overlay to redraw; the force flag is turned
     * off only when the change finishes.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        drivingRouteOverlay.setInvalideForce(true);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        drivingRouteOverlay.setInvalideForce(true);
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        drivingRouteOverlay.setInvalideForce(true);
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        drivingRouteOverlay.setInvalideForce(false);
    }

    public void onTouch(MotionEvent mapTouchEvent) {
    }

    /**
     * Called with the drawn driving line; a callback passed to showRoute receives at most one
     * call.
     */
    public interface ShowRouteCallback {
        void onShowDrivingEnd(DrivingRouteLine driveRouteLine);
    }


    //make sure the display status and need to clear.
    public enum RouteState {
        NONE,//need to clear all
        PLAN,//plan, from start to end
        GET_WALK,//walk, from current to start
        CAR_ARRIVE,//the same with walk
        DRIVE,//drive route.
        ORDER_DETAIL//in order detail
    }
}
