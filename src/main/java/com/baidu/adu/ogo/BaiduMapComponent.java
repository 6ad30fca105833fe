/*
 * Hosts a Baidu map inside a uni-app component and lets JS drive it: center on the user, request
 * location, push geofence, car and open-city data to MainMapOverlay, and zoom out where no service
 * runs. Location requests go from startLocationSever or userLocationDidClick to the permission
 * check, then to the location-services check, and then to the manager's location consumer. When
 * services are off, the user is sent to system settings, and onActivityResult resumes the request
 * from the stored callback and click flag. mapSelectBean is shared by the layout binding and the
 * overlay, and isAnimationToUp is shared by the map-move callbacks and location results. The host
 * view must be built first, because the overlay, the label view and mActivity are set only there.
 */
package com.baidu.adu.ogo;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.adu.ogo.bean.HomeCarPosBean;
import com.baidu.adu.ogo.bean.MapSelectBean;
import com.baidu.adu.ogo.bean.OpenCityBean;
import com.baidu.adu.ogo.bean.OperationAreaBean;
import com.baidu.adu.ogo.overlay.MainMapOverlay;
import com.baidu.adu.ogo.utils.BaiduMapManager;
import com.baidu.adu.ogo.utils.BaiduMapUtils;
import com.baidu.adu.ogo.utils.DialogUtils;
import com.baidu.adu.ogo.utils.MaasLogger;
import com.baidu.adu.ogo.utils.MaasUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uni.dcloud.io.uniplugin_component.R;
import uni.dcloud.io.uniplugin_component.databinding.MainMapBinding;

public class BaiduMapComponent extends UniComponent<View> implements BaiduMap.OnMapStatusChangeListener {

    private static final float ZOOM = 17.5F;//地图缩放等级
    private static final String TAG = BaiduMapComponent.class.getSimpleName();
    /**
     * Request code for the location-source settings screen; onActivityResult matches it to resume
     * the deferred location request.
     */
    private static final int REQ_CODE_OPEN = 123;
    /**
     * One bottom inset passed to every centering and zoom call, so they all frame the map the same
     * way.
     */
    private static final int MAP_PADDING_BOTTOM = 275;
    private BaiduMapManager baiduMapManager;
    private Activity mActivity;
    private RelativeLayout mainLocationRl;
    /**
     * Observable state bound to the layout and handed to MainMapOverlay; setLocationNameForMap
     * writes locationName and isMove here.
     */
    private MapSelectBean mapSelectBean = new MapSelectBean();
    private View root;
    private MainMapOverlay mainMapOverlay;
    /**
     * JS callback parked while the user is in location settings; it is set only by the settings
     * dialog's confirm button and read back in onActivityResult.
     */
    private UniJSCallback mJsCallback;
    /**
     * Whether the pending request came from userLocationDidClick; carried across the settings
     * round trip into setLocationConsumer.
     */
    private boolean mIsClick;
    private MapView mMapView;

    public BaiduMapComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        root = null;
        // Created before the host view is built, because getViewForComponent calls createMap on
        // it.
        this.baiduMapManager = new BaiduMapManager();
        this.isAnimationToUp = false;
    }

    @Override
    protected View initComponentHostView(Context context) {
        return getViewForComponent();
    }

    /**
     * root is returned right after isActivityToCallback returns, so it holds the layout only if
     * the callback has run by then; otherwise it stays null, as the constructor set it.
     */
    private View getViewForComponent() {
        MaasUtils.isActivityToCallback(mUniSDKInstance.getContext(), mActivity -> {
            BaiduMapComponent.this.mActivity = mActivity;
            MainMapBinding mainMapBinding = DataBindingUtil.inflate(mActivity.getLayoutInflater(), R.layout.main_map, null, false);
            MapView map = baiduMapManager.createMap(mActivity);
            mMapView = map;
            mainMapBinding.fragmentMap.addView(map);
            // Kept for visibility changes and the lift/lower animation of the location label.
            mainLocationRl = mainMapBinding.mainLocationRl;
            mainMapBinding.setBean(mapSelectBean);
            // Applies the bean binding immediately instead of waiting for the next frame.
            mainMapBinding.executePendingBindings();

            mainMapBinding.mainMapRl.setOnClickListener(v -> {
                // A tap on the center area sends the global event tapCenterPoiView to JS with no
                // payload.
                mUniSDKInstance.fireGlobalEventCallback("tapCenterPoiView", null);
            });
            // The overlay gets the same mapSelectBean and this component, so both sides act on one
            // shared state.
            mainMapOverlay = new MainMapOverlay(map.getMap(), mActivity, mUniSDKInstance, mapSelectBean, BaiduMapComponent.this);
            root = mainMapBinding.getRoot();
        });
        return root;
    }

    /**
     * 地图加载完成后设置底部内边距
     */
    private void setPadding(BaiduMap baiduMap) {

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                BaiduMapUtils.setPadding(0, 0, 0, MAP_PADDING_BOTTOM, baiduMap);
            }
        });
    }

    private void getPoint() {
        //获取真实尺寸 屏幕高
        ScreenUtils.getScreenHeight();
    }

    @UniJSMethod
    public void setMapViewCenterCoordinate() {
        MaasLogger.d(TAG + "setMapViewCenterCoordinate---Start");
        baiduMapManager.setLocationForMap(getContext(), ZOOM, MAP_PADDING_BOTTOM, bdLocation -> {
            if (bdLocation != null) {
                String locationName = baiduMapManager.filterLocationDescribe(bdLocation.getLocationDescribe());
                setLocationNameForMap(locationName);
                Map<String, Object> mapObj = new HashMap<>();
                mapObj.put("maas_city", bdLocation.getCity());
                mapObj.put("maas_latitude", bdLocation.getLatitude());
                mapObj.put("maas_longitude", bdLocation.getLongitude());
                mapObj.put("maas_name", locationName);
                mUniSDKInstance.fireGlobalEventCallback("mapChange", mapObj);
            }
        });
        MaasLogger.d(TAG + "setMapViewCenterCoordinate---Stop");

    }

    /**
     * Time in ms of the last accepted location click; starting at 0 lets the first click pass.
     */
    long locationClickTime = 0;

    /**
     * 1.5秒内的重复点击只响应一次
     */
    @UniJSMethod
    public void userLocationDidClick(UniJSCallback callback) {
        long nowTime = System.currentTimeMillis();
        // Example: after a click accepted at 9,000 ms, one at 10,000 ms gives 1,000 < 1500 and is
        // dropped without invoking the callback; one at 10,600 ms passes and resets the timer.
        if (nowTime - locationClickTime < 1500) {
            return;
        }
        locationClickTime = nowTime;

        MaasLogger.d(TAG + "userLocationDidClick---Start");
        // isClick true makes the location result also go out as a global mapChange event.
        gotToShowLocation(callback, true);
        MaasLogger.d(TAG + "userLocationDidClick---Stop");
    }

    /**
     * 定位入口
     */
    @UniJSMethod
    public void startLocationSever(UniJSCallback callback) {
        MaasLogger.d(TAG + "startLocationSever---Start");
        // isClick false: the result goes only to this callback, with no mapChange event.
        gotToShowLocation(callback, false);
        MaasLogger.d(TAG + "startLocationSever---Stop");
    }

    /**
     * 定位权限获取
     */
    private void gotToShowLocation(UniJSCallback callback, boolean isClick) {
        // When requestPermission() returns false, the LOCATION group is requested and the flow
        // continues from the grant callback; otherwise it continues at once.
        if (!BaiduMapUtils.requestPermission()) {
            PermissionUtils.permission("LOCATION")
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            MaasLogger.d("FullOnGranted");
                            locationCallback(callback, isClick);
                        }

                        @Override
                        public void onDenied(List<String> permanentlyDeniedList, List<String> deniedList) {
                            // JS hears back here only when both fine and coarse location are
                            // denied; if just one is denied, the callback is not invoked from this
                            // branch.
                            if (deniedList.contains(Manifest.permission.ACCESS_FINE_LOCATION) && deniedList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                if (permanentlyDeniedList.contains(Manifest.permission.ACCESS_FINE_LOCATION) && permanentlyDeniedList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                    // Confirm opens the app details settings and does not invoke
                                    // the callback; cancel answers JS with an empty JSON object.
                                    DialogUtils.getAlertDialog(mActivity, "提示", "您当前未打开定位服务权限，无法使用本软件，点击确定开启服务权限后重启应用再试~", "确定", "取消", (dialog, which) -> PermissionUtils.launchAppDetailsSettings(), (dialog, which) -> {
                                        JSONObject jsonObject = new JSONObject();
                                        callback.invoke(jsonObject);
                                    });
                                } else {
                                    JSONObject jsonObject = new JSONObject();
                                    callback.invoke(jsonObject);
                                }
                            }
                            MaasLogger.d("FullOnDenied");
                        }
                    }).request();
        } else {
            locationCallback(callback, isClick);
        }
    }

    private void locationCallback(UniJSCallback callback, boolean isClick) {
        // Clears any callback left over from an earlier settings round trip before a new request
        // starts.
        if (mJsCallback != null) {
            mJsCallback = null;
        }
        this.mIsClick = isClick;
        // With no Activity the request ends here and the callback is never invoked.
        if (mActivity != null) {
            // A true result means services are off and the dialog is up; the request then resumes
            // only from onActivityResult.
            boolean isOpen = isOpenGpsSetting(mActivity, callback);
            if (!isOpen) {
                setLocationConsumer(callback, isClick);
            }
        }
    }

    private void setLocationConsumer(UniJSCallback callback, boolean isLocationClick) {
        // Each location result goes to the JS callback first, then the label is re-shown, the map
        // zoomed, the overlay's geocoder disabled, a lifted label lowered and the name updated.
        baiduMapManager.setLocationConsumer(getContext(), jsonObject -> {
            MaasLogger.d(TAG + "startLocationSever---> jsonObject: " + jsonObject);
            callback.invoke(jsonObject);
            if (mainLocationRl.getVisibility() == View.GONE) {
                mainLocationRl.setVisibility(View.VISIBLE);
            }
            baiduMapManager.zoomToSpan(ZOOM, MAP_PADDING_BOTTOM);
            mainMapOverlay.setEnableGeoCoder(false);
            // If a drag left the label lifted, move it back from -50 to 0 and clear the flag so
            // the next map move can lift it again.
            if (isAnimationToUp) {
                startAnimation(-50F, 0);
                isAnimationToUp = false;
            }
            setLocationNameForMap(jsonObject.getString("maas_name"));
            // Only click-driven requests broadcast mapChange; mIsClick is reset so a later
            // settings resume does not reuse the click state.
            if (isLocationClick) {
                mIsClick = false;
                mUniSDKInstance.fireGlobalEventCallback("mapChange", jsonObject);
            }
        });
    }

    /**
     * 判断是否开启了GPS或网络定位开关
     */
    private boolean isOpenGpsSetting(Activity mActivity, UniJSCallback callback) {
        boolean locationMode = BaiduMapUtils.isLocationEnabled(mActivity.getContentResolver());
        if (!locationMode) {
            // Confirm parks the callback and opens the location-source settings for a result with
            // REQ_CODE_OPEN; there is no cancel button.
            DialogUtils.getAlertDialog(mActivity, "提示", "您当前未开启定位服务，无法使用本软件，点击确定开启服务后再试~", "确定", (dialog, which) -> {
                mJsCallback = callback;
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mActivity.startActivityForResult(intent, REQ_CODE_OPEN);
            });
            // Returns true when services are off and the dialog is shown, and false when they are
            // on; the caller continues only on false.
            return true;
        }
        return false;
    }

    /**
     * 截取前8个字符作为地图上显示的位置名称
     */
    private void setLocationNameForMap(String locationName) {
        // Null or empty names leave the label unchanged. Example: a 12-character name keeps its
        // first 8 characters, and an 8-character name stays whole.
        if (!TextUtils.isEmpty(locationName)) {
            if (locationName.length() > 8) {
                locationName = locationName.substring(0, 8);
            }
            mapSelectBean.locationName.set(locationName);
            mapSelectBean.isMove.set(false);
        }
    }

    @UniJSMethod
    public void setMapViewGeofenceOpen(JSONObject jsonObject) {
        MaasLogger.d(TAG + "setMapViewGeofenceOpen---Start--> jsonObject: " + jsonObject);
        if (jsonObject != null) {
            OperationAreaBean operationAreaBean = com.alibaba.fastjson.JSONObject.toJavaObject(jsonObject, OperationAreaBean.class);
            if (operationAreaBean != null && mainMapOverlay != null) {
                mainMapOverlay.setOperationAreaBean(operationAreaBean);
            }
        }
        MaasLogger.d(TAG + "setMapViewGeofenceOpen---Stop");
    }

    @UniJSMethod
    public void setMapViewCarCapacityInfo(JSONArray jsonArray) {
        MaasLogger.d(TAG + "setMapViewCarCapacityInfo---Start--> jsonObject: " + jsonArray);
        if (jsonArray != null) {
            List<HomeCarPosBean> homeCarPosBeans = com.alibaba.fastjson.JSONObject.parseArray(jsonArray.toJSONString(), HomeCarPosBean.class);
            mainMapOverlay.setRealTimeCarBean(homeCarPosBeans);
        }
        MaasLogger.d(TAG + "setMapViewCarCapacityInfo---Stop");
    }

    /**
     * 当前定位城市未开通任何服务时 缩放到全国或较大范围
     */
    @UniJSMethod
    public void setMapViewBackendCity(JSONArray jsonArray) {
        MaasLogger.d(TAG + "setMapViewBackendCity---Start--> jsonObject: " + jsonArray);

        // reboot means "zoom out"; it turns false only when the located city matches an open city
        // with at least one running service.
        boolean reboot = true;
        // Checked once and used both for the city match and for choosing the zoom-out style.
        boolean requestPermission = BaiduMapUtils.requestPermission();
        if (baiduMapManager == null) {
            MaasLogger.d(TAG + "baiduMapManager is null");
            return;
        }

        if (jsonArray != null) {
            List<OpenCityBean> openCityBeans = com.alibaba.fastjson.JSONObject.parseArray(jsonArray.toJSONString(), OpenCityBean.class);
            mainMapOverlay.setOpenCityBean(openCityBeans);
            // A match needs both permission and a stored location result; without them, or with a
            // null array, reboot stays true.
            if (requestPermission && baiduMapManager.getBdLocation() != null) {
                //已获得定位权限且已有定位结果
                String maasCityName = baiduMapManager.getBdLocation().getCity();
                if (!TextUtils.isEmpty(maasCityName)) {
                    for (OpenCityBean openCityBean : openCityBeans) {

                        OpenCityBean.CityConfDTO cityConfDTO = openCityBean.getCityConf();
                        // contains lets a longer located name match a shorter configured one, as
                        // "ABC City" matches "ABC"; the city counts as open if any of minibus,
                        // robobus or robotaxi is not marked all-closed.
                        if (maasCityName.contains(openCityBean.getCityName())
                                && (!cityConfDTO.getMinibus().isAllNoOpenCity() || !cityConfDTO.getRobobus().isAllNoOpenCity() || !cityConfDTO.getRobotaxi().isAllNoOpenCity())) {
                            reboot = false;
                        }

                    }
                }
            }
        }

        if (reboot) {
            //判断定位服务是否开启
            boolean locationMode = BaiduMapUtils.isLocationEnabled(mActivity.getContentResolver());
            // With permission and services on, zooms out to level 5.4 through the manager;
            // otherwise shows the whole country.
            if (requestPermission && locationMode) {
                baiduMapManager.zoomToSpan(5.4F, MAP_PADDING_BOTTOM);
            } else {
                baiduMapManager.showWholeCountry();
            }
        }
        MaasLogger.d(TAG + "setMapViewBackendCity---Stop");
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Resume goes straight to the MapView, guarded because it exists only after the host view
        // is built; pause and destroy go through the manager.
        if (mMapView != null) {
            mMapView.onResume();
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
        // Tears down the manager's map before the overlay that draws on it.
        baiduMapManager.onDestroy();
        mainMapOverlay.onDestroy();
    }


    //地图状态改变开始
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    //手势操作地图，设置地图状态等操作导致地图状态开始改变。
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
    }

    //地图拖动时定位标签上移，停止后复位
    private boolean isAnimationToUp = false;

    /**
     * Fires repeatedly while the map moves. Each call posts to the label's thread, which starts
     * the lift only when isAnimationToUp is not yet set and sets it from there.
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        if (mainLocationRl != null) {
            if (mainLocationRl.getVisibility() == View.VISIBLE) {
                mainLocationRl.post(() -> {
                    MaasLogger.d("切换主线程");
                    if (!isAnimationToUp) {
                        isAnimationToUp = true;
                        // Lifts the label 50 px over 500 ms; the finish callback or a location
                        // result lowers it again.
                        startAnimation(0, -50F);
                    }
                });
            }
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Runs on every finish, even with no lift in progress; startAnimation skips it when the
        // label is hidden.
        startAnimation(-50F, 0);
        isAnimationToUp = false;
    }


    /**
     * Animates translationY through the given keyframes over 500 ms, but only while the label
     * exists and is visible; (0, -50) lifts it and (-50, 0) lowers it.
     */
    private void startAnimation(float... floats) {
        if (mainLocationRl != null && mainLocationRl.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mainLocationRl, "translationY", floats);
            animator.setDuration(500);
            //启动动画
            animator.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings request is handled: if services are now on, the parked request resumes
        // with its click flag, and if they are still off, the parked callback gets an empty JSON
        // object.
        if (requestCode == REQ_CODE_OPEN) {
            if (mActivity != null) {
                boolean isCheck = BaiduMapUtils.isLocationEnabled(mActivity.getContentResolver());
                if (isCheck) {
                    setLocationConsumer(mJsCallback, mIsClick);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    mJsCallback.invoke(jsonObject);
                }
            }
        }
    }
}
