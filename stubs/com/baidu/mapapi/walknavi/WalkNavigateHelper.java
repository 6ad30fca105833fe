// Stand-in for the walk navigation SDK's WalkNavigateHelper (engine without guidance): the engine starts
// at once (listener called on the main looper); planning checks the nodes given (both needed, 30 m to
// 50 km apart, great-circle) and reports on the main looper; onCreate gives the guide screen's view (a
// text with the remaining distance and time at 4.3 km/h); startWalkNavi succeeds when a route is planned,
// and the guidance listener then hears the remaining distance and time once. There is no movement.
package com.baidu.mapapi.walknavi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWNaviStatusListener;
import com.baidu.mapapi.walknavi.adapter.IWRouteGuidanceListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.adapter.IWTTSPlayer;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;
import com.baidu.platform.comapi.walknavi.WalkNaviModeSwitchListener;

public class WalkNavigateHelper {
    static final double SPEED = 4.3 / 3.6;

    private static WalkNavigateHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean engineReady;
    private double routeDistance = -1;
    private boolean navigating;
    private IWTTSPlayer ttsPlayer;

    private WalkNavigateHelper() {
    }

    public static synchronized WalkNavigateHelper getInstance() {
        if (instance == null) {
            instance = new WalkNavigateHelper();
        }
        return instance;
    }

    /**
     * Never fails and never reads the activity, while the SDK's engine start-up can report
     * engineInitFail.
     */
    public void initNaviEngine(Activity activity, IWEngineInitListener listener) {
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

    public void routePlanWithRouteNode(WalkNaviLaunchParam param, IWRoutePlanListener listener) {
        LatLng start = param == null || param.getStartNodeInfo() == null ? null : param.getStartNodeInfo().getLocation();
        LatLng end = param == null || param.getEndNodeInfo() == null ? null : param.getEndNodeInfo().getLocation();
        listener.onRoutePlanStart();
        WalkRoutePlanError error = null;
        double distance = DistanceUtil.getDistance(start, end);
        if (!engineReady || start == null || end == null) {
            error = WalkRoutePlanError.PARAM_ERROR;
        } else if (distance < 30) {
            error = WalkRoutePlanError.DISTANCE_LESS_THAN_30M;
        } else if (distance > 50000) {
            error = WalkRoutePlanError.DISTANCE_MORE_THAN_50KM;
        }
        final WalkRoutePlanError result = error;
        routeDistance = error == null ? distance : -1;
        handler.post(() -> {
            if (result == null) {
                listener.onRoutePlanSuccess();
            } else {
                listener.onRoutePlanFail(result);
            }
        });
    }

    /**
     * Gives a plain text view, not the SDK's navigation map view.
     */
    public View onCreate(Activity activity) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setText(routeDistance < 0 ? "" : distanceText() + "  " + timeText());
        return view;
    }

    public boolean startWalkNavi(Activity activity) {
        navigating = routeDistance >= 0;
        if (navigating && ttsPlayer != null) {
            ttsPlayer.playTTSText(distanceText(), true);
        }
        return navigating;
    }

    /**
     * Does nothing, while the SDK opens the camera here for AR navigation.
     */
    public void startCameraAndSetMapView(Activity activity) {
    }

    /**
     * Calls onSuccess at once without switching anything, and mode is ignored.
     */
    public void switchWalkNaviMode(Activity activity, int mode, WalkNaviModeSwitchListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * The listener is dropped, so onNaviExit and mode-change requests never arrive, unlike with
     * the SDK.
     */
    public void setWalkNaviStatusListener(IWNaviStatusListener listener) {
    }

    public void setTTsPlayer(IWTTSPlayer player) {
        ttsPlayer = player;
    }

    public void setRouteGuidanceListener(Activity activity, IWRouteGuidanceListener listener) {
        if (navigating && listener != null) {
            final CharSequence distance = distanceText();
            final CharSequence time = timeText();
            handler.post(() -> {
                listener.onRemainDistanceUpdate(distance);
                listener.onRemainTimeUpdate(time);
            });
        }
    }

    /**
     * Does nothing, as pause does, while the SDK passes these to its navigation view.
     */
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

    private String timeText() {
        return Math.max(1, Math.round(routeDistance / SPEED / 60)) + "分钟";
    }
}
