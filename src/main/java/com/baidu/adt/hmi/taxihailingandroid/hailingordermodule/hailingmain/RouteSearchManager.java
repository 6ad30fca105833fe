/*
 * Builds listeners for the map SDK's route-plan search. One turns a walking or driving result into
 * a duration posted to LiveData; the other draws the chosen route on a map overlay and notifies a
 * callback. Each listener acts only on the result kind that matches its RouteType and ignores the
 * other four kinds. For driving both pick the line with the smallest distance, and for walking the
 * first line. After a usable result is handled, the listener destroys the RoutePlanSearch it was
 * given, so that search is not reused afterwards.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import androidx.lifecycle.MutableLiveData;

import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.overlayutil.DrivingRouteOverlayView;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.overlayutil.WalkingRouteOverlayView2;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.List;

public class RouteSearchManager {
    /**
     * The caller attaches the returned listener to the search and starts the query. The duration
     * goes out through postValue, so observers receive it on the main thread even when the SDK
     * calls back on another thread.
     */
    public static OnGetRoutePlanResultListener getRouteTime(
            RouteType type, MutableLiveData<Integer> time, RoutePlanSearch search) {
        return new OnGetRoutePlanResultListener() {

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                if (RouteType.Walk == type) {
                    List<WalkingRouteLine> routeLines = walkingRouteResult.getRouteLines();
                    // With no route the method returns without posting and without destroying the
                    // search, so time keeps its previous value.
                    if (routeLines == null || routeLines.size() == 0) {
                        return;
                    }
                    WalkingRouteLine line = routeLines.get(0);
                    int duration = line.getDuration();
                    // The getDuration value is posted unchanged; no unit conversion happens here.
                    time.postValue(duration);
                    search.destroy();
                }
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                if (RouteType.Driving == type) {
                    List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
                    if (routeLines == null || routeLines.size() == 0) {
                        return;
                    }
                    DrivingRouteLine line = routeLines.get(0);
                    // The scan keeps the first line with the strictly smallest distance: distances
                    // 1200, 900, 900 select the second line. The get(0) seed only survives if
                    // every distance equals Integer.MAX_VALUE.
                    int minDistance = Integer.MAX_VALUE;
                    for (DrivingRouteLine temp : routeLines) {
                        if (minDistance > temp.getDistance()) {
                            minDistance = temp.getDistance();
                            line = temp;
                        }
                    }
                    int duration = line.getDuration();
                    time.postValue(duration);
                    search.destroy();
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {}

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {}

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {}

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {}
        };
    }

    /**
     * Works like getRouteTime but draws instead of timing. Either overlay and the callback may be
     * null and are then skipped, though a null walking overlay makes the walking branch return
     * before the search is destroyed.
     */
    public static OnGetRoutePlanResultListener getRoutePath(
            RouteType type,
            RoutePlanSearch search,
            DrivingRouteOverlayView drivingRouteOverlay,
            WalkingRouteOverlayView2 walkingRouteOverlay,
            MapRouteManager.ShowRouteCallback callback) {
        return new OnGetRoutePlanResultListener() {

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                if (RouteType.Walk == type) {
                    List<WalkingRouteLine> routeLines = walkingRouteResult.getRouteLines();
                    if (walkingRouteOverlay == null || routeLines == null || routeLines.size() == 0) {
                        return;
                    }
                    WalkingRouteLine line = routeLines.get(0);
                    // The walking overlay draws in two steps, setData then addToMap, while the
                    // driving overlay does both in one call.
                    walkingRouteOverlay.setData(line);
                    walkingRouteOverlay.addToMap();
                    search.destroy();
                }
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                if (RouteType.Driving == type) {
                    List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
                    if (routeLines == null || routeLines.size() == 0) {
                        return;
                    }
                    DrivingRouteLine line = routeLines.get(0);
                    int minDistance = Integer.MAX_VALUE;
                    // Uses the same shortest-distance selection as getRouteTime.
                    for (DrivingRouteLine temp : routeLines) {
                        if (minDistance > temp.getDistance()) {
                            minDistance = temp.getDistance();
                            line = temp;
                        }
                    }
                    if (drivingRouteOverlay != null) {
                        drivingRouteOverlay.setDataAndAddToMap(line);
                    }
                    if (callback != null) {
                        // The callback receives the line only after it has been added to the
                        // overlay, so the caller sees the route that is on the map.
                        callback.onShowDrivingEnd(line);
                    }
                    search.destroy();
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {}

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {}

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {}

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {}
        };
    }

    /**
     * Selects which result callback in the listeners does any work.
     */
    public enum RouteType {
        Walk,
        Driving
    }
}
