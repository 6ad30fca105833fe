/*
 * A uni-app native component that hosts a Baidu MapView and draws an operation area on it when the
 * JS side calls setMapViewGeofenceOpen. initComponentHostView builds the map through the
 * BaiduMapManager field and creates the overlay inside a MaasUtils.isActivityToCallback callback,
 * so mainMapOverlay stays null until that callback has run. Geofence calls made while it is null
 * are logged and dropped. Activity resume goes to the host view directly, while pause and destroy
 * go to the same manager that created the map.
 */
package com.baidu.adu.ogo;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.baidu.adu.ogo.bean.OperationAreaBean;
import com.baidu.adu.ogo.overlay.OperatingMapOverlay;
import com.baidu.adu.ogo.utils.BaiduMapManager;
import com.baidu.adu.ogo.utils.MaasLogger;
import com.baidu.adu.ogo.utils.MaasUtils;
import com.baidu.mapapi.map.MapView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

public class BaiduOperatingMapComponent extends UniComponent<MapView> {

    private static final String TAG = BaiduOperatingMapComponent.class.getSimpleName();

    /**
     * The manager that built the host map; onActivityPause and onActivityDestroy reach the map
     * only through it.
     */
    private BaiduMapManager baiduMapManager = new BaiduMapManager();
    private OperatingMapOverlay mainMapOverlay;

    public BaiduOperatingMapComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected MapView initComponentHostView(Context context) {
        MapView mapView = baiduMapManager.createMap(context);
        // The overlay needs an Activity, not the plain Context passed in, so it is built from the
        // instance context inside the callback.
        MaasUtils.isActivityToCallback(mUniSDKInstance.getContext(), (Activity activity) ->
                mainMapOverlay = new OperatingMapOverlay(mapView.getMap(), activity));
        return mapView;
    }

    @UniJSMethod
    public void setMapViewGeofenceOpen(JSONObject jsonObject){
        MaasLogger.d(TAG + "setMapViewGeofenceOpen---Start--> jsonObject: " + jsonObject);
        if (jsonObject != null) {
            // fastjson maps the JS object onto OperationAreaBean; a null argument or a missing
            // overlay leaves the map unchanged.
            OperationAreaBean areaBean = JSONObject.toJavaObject(jsonObject, OperationAreaBean.class);
            if (areaBean != null && mainMapOverlay != null) {
                mainMapOverlay.setOperationAreaBean(areaBean);
            }
        }
        MaasLogger.d(TAG + "setMapViewGeofenceOpen---Stop");
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // getHostView can be null if resume arrives before the host view exists, hence the check.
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
