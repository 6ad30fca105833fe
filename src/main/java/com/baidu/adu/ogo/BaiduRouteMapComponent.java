/*
 * A uni-app native component that draws a route on a Baidu MapView and frames either the route or
 * the user's location. The host view and RouteMapOverlay are created together, and the overlay
 * gets zoomToSpan as its zoom callback. The type field, set by setMapViewPadding, chooses the
 * bottom padding for both zoomToSpan and setMapViewCenterCoordinate: 450 for types 1 and 2, 250
 * for type 3, and no camera move otherwise. Route data reaches the overlay only after it exists,
 * and lifecycle events go to the map or the manager.
 */
package com.baidu.adu.ogo;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.baidu.adu.ogo.bean.RouteBean;
import com.baidu.adu.ogo.overlay.RouteMapOverlay;
import com.baidu.adu.ogo.utils.BaiduMapManager;
import com.baidu.adu.ogo.utils.MaasLogger;
import com.baidu.adu.ogo.utils.MaasUtils;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.List;

public class BaiduRouteMapComponent extends UniComponent<MapView> {

    private static final String TAG = BaiduRouteMapComponent.class.getSimpleName() + "-->";
    private static final int MAP_PADDING_BOTTOM = 275;
    private static final float ZOOM = 17.5f;
    private BaiduMapManager baiduMapManager = new BaiduMapManager();
    private RouteMapOverlay mRouteMapOverlay;
    /**
     * Layout type from the JS side. It defaults to 2, which means a bottom padding of 450, and it
     * is read by both camera methods.
     */
    private int type = 2;

    public BaiduRouteMapComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected MapView initComponentHostView(Context context) {
        MapView mapView = baiduMapManager.createMap(context);
        MaasUtils.isActivityToCallback(mUniSDKInstance.getContext(), (Activity activity) ->
                (mRouteMapOverlay = new RouteMapOverlay(mapView.getMap(), activity)).setZoomCallback(this::zoomToSpan));
        return mapView;
    }

    @UniJSMethod
    public void setMapViewCenterCoordinate(){
        MaasLogger.d(TAG + "setMapViewCenterCoordinate---Start");
        // Centers on the location at ZOOM with a padding derived from the base: 275 + 175 = 450
        // for types 1 and 2, and 275 - 25 = 250 for type 3. This matches the literals in
        // zoomToSpan.
        switch (type) {
            case 1:
            case 2:
                baiduMapManager.setLocationForMap(getContext(), ZOOM, MAP_PADDING_BOTTOM + 175, null);
                break;
            case 3:
                baiduMapManager.setLocationForMap(getContext(), ZOOM, MAP_PADDING_BOTTOM - 25, null);
                break;
            default:
                break;
        }
        MaasLogger.d(TAG + "setMapViewCenterCoordinate---Stop");
    }

    @UniJSMethod
    public void setMapViewRouteLine(JSONObject jsonObject){
        MaasLogger.d(TAG + "setMapViewRouteLine---Start--> jsonObject: " + jsonObject);
        if (jsonObject != null) {
            // fastjson converts the JS object to RouteBean; nothing is drawn if the argument is
            // null or the overlay has not been created yet.
            RouteBean routeBean = JSONObject.toJavaObject(jsonObject, RouteBean.class);
            if (routeBean != null && mRouteMapOverlay != null) {
                mRouteMapOverlay.setOperationAreaBean(routeBean);
            }
        }
        MaasLogger.d(TAG + "setMapViewRouteLine---Stop");
    }

    @UniJSMethod
    public void setMapViewPadding(JSONObject jsonObject){
        MaasLogger.d(TAG + "setMapViewPadding---Start--> jsonObject: " + jsonObject);
        if (jsonObject != null) {
            // A missing "type" key reads as 0, which matches no case, so later camera calls do
            // nothing until a valid type arrives.
            type = jsonObject.getIntValue("type");
            if (mRouteMapOverlay != null) {
                zoomToSpan(mRouteMapOverlay.getLatLngList());
            }
        }
        MaasLogger.d(TAG + "setMapViewPadding---Stop");
    }

    /**
     * Fits the overlay points on screen at ZOOM 17.5. Type 3 passes a bottom padding of 250, and
     * types 1 and 2 pass 450. An empty list or any other type leaves the camera unchanged.
     */
    private void zoomToSpan(List<LatLng> list) {
        if (MaasUtils.isNoNullForList(list)) {
            switch (type) {
                case 1:
                case 2:
                    baiduMapManager.setPointsForMap(getContext(), ZOOM, 450, list);
                    break;
                case 3:
                    baiduMapManager.setPointsForMap(getContext(), ZOOM, 250, list);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        getHostView().onResume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        baiduMapManager.onPause();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        baiduMapManager.onDestroy();
    }

}
