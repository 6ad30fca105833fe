/*
 * A uni-app native component that shows an order's route and live car positions on a Baidu
 * MapView. The host view and OrderMapOverlay are created together, and the overlay is given
 * zoomToSpan as its zoom callback, so the overlay can ask the component to fit the camera to its
 * points. The JS side sets the route, the car positions and a layout type. The type is kept in a
 * field and read by zoomToSpan to pick the bottom padding, so setMapViewPadding re-fits the
 * current overlay points right away. Lifecycle events are forwarded to the map or the manager.
 */
package com.baidu.adu.ogo;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.baidu.adu.ogo.bean.OrderRouteBean;
import com.baidu.adu.ogo.bean.RealCarLocation;
import com.baidu.adu.ogo.overlay.OrderMapOverlay;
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

public class BaiduOrderMapComponent extends UniComponent<MapView> {

    private static final String TAG = BaiduOrderMapComponent.class.getSimpleName() + "-->";
    /**
     * Base bottom padding. Only type 3 uses it here, as 275 - 25 = 250.
     */
    private static final int MAP_PADDING_BOTTOM = 275;
    private static final float ZOOM = 17.5f;
    private OrderMapOverlay mOrderMapOverlay;
    private BaiduMapManager baiduMapManager = new BaiduMapManager();
    /**
     * Layout type from setMapViewPadding. Values 1 and 2 give a bottom padding of 450, 3 gives
     * 250, and any other value stops zoomToSpan from moving the camera. The default of 2 means 450
     * before the JS side sets it.
     */
    private int type = 2;

    public BaiduOrderMapComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected MapView initComponentHostView(Context context) {
        // The second argument differs from the other map components, which call the one-argument
        // createMap.
        MapView mapView = baiduMapManager.createMap(context, false);
        // Assigning the overlay and registering the callback in one expression means the overlay
        // can call back into zoomToSpan as soon as it exists.
        MaasUtils.isActivityToCallback(mUniSDKInstance.getContext(), (Activity activity) ->
                (mOrderMapOverlay = new OrderMapOverlay(mapView.getMap(), activity)).setZoomCallback(this::zoomToSpan));
        return mapView;
    }

    @UniJSMethod
    public void setMapViewRouteLine(JSONObject jsonObject){
        MaasLogger.d(TAG + "setMapViewRouteLine---Start--> jsonObject: " + jsonObject);
        if (jsonObject != null) {
            // fastjson builds an OrderRouteBean from the JS object; the overlay receives it even
            // though the setter shares its name with the operation-area setter.
            OrderRouteBean routeBean = JSONObject.toJavaObject(jsonObject, OrderRouteBean.class);
            if (routeBean != null && mOrderMapOverlay != null) {
                mOrderMapOverlay.setOperationAreaBean(routeBean);
            }
        }
        MaasLogger.d(TAG + "setMapViewRouteLine---Stop");
    }

    @UniJSMethod
    public void setMapViewPadding(JSONObject jsonObject){
        MaasLogger.d(TAG + "setMapViewPadding---Start--> jsonObject: " + jsonObject);
        if (jsonObject != null) {
            // fastjson getIntValue returns 0 when "type" is absent, and 0 falls into the default
            // branch of zoomToSpan, so the camera is not moved.
            type = jsonObject.getIntValue("type");
            if (mOrderMapOverlay != null) {
                zoomToSpan(mOrderMapOverlay.getLatLngList());
            }
        }
        MaasLogger.d(TAG + "setMapViewPadding---Stop");
    }

    /**
     * Fits the camera to the given points at ZOOM 17.5, with a bottom padding chosen by type. For
     * example, type 3 passes 250, and type 1 or 2 passes 450. A list that fails isNoNullForList,
     * or an unknown type, leaves the map as it is.
     */
    private void zoomToSpan(List<LatLng> list) {
        if (MaasUtils.isNoNullForList(list)) {
            switch (type) {
                case 1:
                case 2:
                    baiduMapManager.setPointsForMap(getContext(), ZOOM, 450, list);
                    break;
                case 3:
                    baiduMapManager.setPointsForMap(getContext(), ZOOM, MAP_PADDING_BOTTOM - 25, list);
                    break;
                default:
                    break;
            }
        }
    }

    @UniJSMethod
    public void setMapViewCarLocaction(JSONObject jsonObject){
        MaasLogger.d(TAG + "setMapViewCarLocation---Start--> jsonObject: " + jsonObject);
        if (jsonObject != null) {
            RealCarLocation realCarLocation = JSONObject.toJavaObject(jsonObject, RealCarLocation.class);
            // Only the car position list is passed on, and only when it passes isNoNullForList and
            // the overlay exists.
            List<RealCarLocation.CarPosition> carPositionList = realCarLocation.getCarPosition();
            if (MaasUtils.isNoNullForList(carPositionList) && mOrderMapOverlay != null) {
                mOrderMapOverlay.setRealTimeCarBean(carPositionList);
            }
        }
        MaasLogger.d(TAG + "setMapViewCarLocation---Stop");
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Guards against a resume that arrives before the host view has been created.
        MapView mapView = getHostView();
        if (mapView != null) {
            mapView.onResume();
        }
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
