// Stand-in for the bike navigation SDK's BikeNavigateHelper (engine without guidance): the engine starts
// at once (listener called on the main looper); planning checks the nodes given (both needed, 30 m to
// 50 km apart, great-circle) and reports on the main looper; onCreate gives the guide screen's view (a
// text with the remaining distance and time at 15 km/h); startBikeNavi succeeds when a route is planned,
// and the guidance listener then hears the remaining distance and time once. There is no movement.
package com.baidu.mapapi.bikenavi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.adapter.IBTTSPlayer;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class BikeNavigateHelper {
    static final double SPEED = 15 / 3.6;

    private static BikeNavigateHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean engineReady;
    private double routeDistance = -1;
    private boolean navigating;
    private IBTTSPlayer ttsPlayer;

    private BikeNavigateHelper() {
    }

    public static synchronized BikeNavigateHelper getInstance() {
        if (instance == null) {
            instance = new BikeNavigateHelper();
        }
        return instance;
    }

    public void initNaviEngine(Activity activity, IBEngineInitListener listener) {
        engineReady = true;
        if (listener != null) {
            handler.post(listener::engineInitSuccess);
        }
    }

    public void unInitNaviEngine() {
        engineReady = false;
        navigating = false;
        routeDistance = -1;
    }

    public void routePlanWithRouteNode(BikeNaviLaunchParam param, IBRoutePlanListener listener) {
        LatLng start = param == null || param.getStartNodeInfo() == null ? null : param.getStartNodeInfo().getLocation();
        LatLng end = param == null || param.getEndNodeInfo() == null ? null : param.getEndNodeInfo().getLocation();
        listener.onRoutePlanStart();
        BikeRoutePlanError error = null;
        double distance = DistanceUtil.getDistance(start, end);
        if (!engineReady || start == null || end == null) {
            error = BikeRoutePlanError.PARAM_ERROR;
        } else if (distance < 30) {
            error = BikeRoutePlanError.DISTANCE_LESS_THAN_30M;
        } else if (distance > 50000) {
            error = BikeRoutePlanError.DISTANCE_MORE_THAN_50KM;
        }
        final BikeRoutePlanError result = error;
        routeDistance = error == null ? distance : -1;
        handler.post(() -> {
            if (result == null) {
                listener.onRoutePlanSuccess();
            } else {
                listener.onRoutePlanFail(result);
            }
        });
    }

    public View onCreate(Activity activity) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setText(routeDistance < 0 ? "" : distanceText() + "  " + timeText());
        return view;
    }

    public boolean startBikeNavi(Activity activity) {
        navigating = routeDistance >= 0;
        if (navigating && ttsPlayer != null) {
            ttsPlayer.playTTSText(distanceText(), true);
        }
        return navigating;
    }

    public void setBikeNaviStatusListener(IBNaviStatusListener listener) {
    }

    public void setTTsPlayer(IBTTSPlayer player) {
        ttsPlayer = player;
    }

    /**
     * Only a call made after a successful startBikeNavi is heard, and just once; the SDK instead
     * keeps the listener and updates it as the rider moves.
     */
    public void setRouteGuidanceListener(Activity activity, IBRouteGuidanceListener listener) {
        if (navigating && listener != null) {
            final CharSequence distance = distanceText();
            final CharSequence time = timeText();
            handler.post(() -> {
                listener.onRemainDistanceUpdate(distance);
                listener.onRemainTimeUpdate(time);
            });
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
        navigating = false;
        routeDistance = -1;
    }

    private String distanceText() {
        return Math.round(routeDistance) + "米";
    }

    /**
     * Minutes are distance over a fixed 15 km/h, at least 1: 2500 m is 600 s, so 10 minutes; the
     * SDK reports the time of its own planned route.
     */
    private String timeText() {
        return Math.max(1, Math.round(routeDistance / SPEED / 60)) + "分钟";
    }
}
