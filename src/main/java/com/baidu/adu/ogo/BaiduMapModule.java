/*
 * Gives uni-app JS native helpers: stored user info, device CUID, base URL and app version,
 * notification and permission status, settings screens, login, and keyword POI search. Every JS
 * method except gotoNativePage is declared with uiThread = false. POI search turns Baidu's PoiInfo
 * list into a PoiResultBean and returns it as a fastjson object. searchTime and isError are shared
 * across searches: the first throttles keyword requests, and the second blocks callbacks after an
 * error-flagged result until the next accepted request.
 */
package com.baidu.adu.ogo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.baidu.adu.ogo.bean.PoiResultBean;
import com.baidu.adu.ogo.login.LoginManager;
import com.baidu.adu.ogo.network.NetManager;
import com.baidu.adu.ogo.utils.BaiduMapUtils;
import com.baidu.adu.ogo.utils.MaasLogger;
import com.baidu.adu.ogo.utils.MaasUtils;
import com.baidu.android.common.util.DeviceId;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapModule extends UniModule {

    @UniJSMethod(uiThread = false)
    public void startBMKMapManager(JSONObject jsonObject) {
    }

    @UniJSMethod(uiThread = true)
    public void gotoNativePage() {
    }

    @UniJSMethod(uiThread = false)
    public void checkPermision(JSONObject jsonObject, UniJSCallback callback) {
        JSONObject jsObj = new JSONObject();
        callback.invoke(jsObj);
    }

    private static final String TAG = BaiduMapModule.class.getSimpleName() + "-->";

    @UniJSMethod(uiThread = false)
    public JSONObject getUserInfo() {
        MaasLogger.d(TAG + "getUserInfo---Start");
        // Reads the JSON string stored under key_user_info; when it is missing or empty, fastjson
        // yields null, which is returned and logged as "null".
        String userInfoStr = SPUtils.getInstance().getString("key_user_info");
        JSONObject jsonObject = JSONObject.parseObject(userInfoStr);
        MaasLogger.d(TAG + "getUserInfo---stop---> jsonObject: %s", jsonObject == null ? "null" : jsonObject.toString());
        return jsonObject;
    }


    @UniJSMethod(uiThread = false)
    public String getBaiduCuid() {
        MaasLogger.d(TAG + "getBaiduCuid---Start");
        // The CUID is computed from the application context, not the page's context.
        String cuid = DeviceId.getCUID(BaseApplication.application);
        MaasLogger.d(TAG + "getBaiduCuid---Stop---> cuid: " + cuid);
        return cuid;
    }

    @UniJSMethod(uiThread = false)
    public String getNetBaseUrl() {
        MaasLogger.d(TAG + "getNetBaseUrl---Start");
        String baseUrl = NetManager.getEnvironmentInfo().getBaseUrl();
        MaasLogger.d(TAG + "getNetBaseUrl---Stop---> baseUrl: " + baseUrl);
        return baseUrl;
    }

    @UniJSMethod(uiThread = false)
    public String geAppVersion() {
        MaasLogger.d(TAG + "geAppVersion---Start");
        String appVersionName = AppUtils.getAppVersionName();
        MaasLogger.d(TAG + "geAppVersion---Stop");
        return appVersionName;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject getSystemInfo() {
        MaasLogger.d(TAG + "getSystemInfo---Start");
        MaasLogger.d(TAG + "getSystemInfo---Stop");
        return null;
    }

    @UniJSMethod(uiThread = false)
    public void openSet(int type) {
        //0:noti 其他:应用设置
        if (type == 0) {
            MaasUtils.startSystemNotice(mUniSDKInstance.getContext());
        } else {
            PermissionUtils.launchAppDetailsSettings();
        }
    }

    @UniJSMethod(uiThread = false)
    public void getNotiStatus(UniJSCallback callback) {
        boolean status = MaasUtils.isNotificationEnabled(mUniSDKInstance.getContext());
        JSONObject object = new JSONObject();
        // noti_status is inverted: true means notifications are disabled. With notifications
        // enabled, JS receives false.
        object.put("noti_status", !status);
        callback.invoke(object);
    }

    @UniJSMethod(uiThread = false)
    public boolean getAuthorizationStatus() {
        MaasLogger.d(TAG + "getAuthorizationStatus---Start");
        // Returns requestPermission()'s boolean as the authorization status, without prompting
        // from here.
        boolean isPermission = BaiduMapUtils.requestPermission();
        MaasLogger.d(TAG + "getAuthorizationStatus---Stop--->isPermission: " + isPermission);
        return isPermission;
    }

    @UniJSMethod(uiThread = false)
    public void goToLogin() {
        MaasLogger.d(TAG + "goToLogin---Start");
        Context context = mUniSDKInstance.getContext();
        // Login starts only from an Activity context; otherwise the call only logs.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            LoginManager.getInstance().startLoginAndClearData(activity);
        }
        MaasLogger.d(TAG + "goToLogin---Stop");
    }


    /**
     * Time in ms of the last accepted search; only accepted requests move it.
     */
    long searchTime = 0;
    /**
     * Set after a result flagged as error; it blocks later callbacks until the next accepted
     * request clears it.
     */
    boolean isError = false;

    /**
     * 500ms内的非空关键词重复请求会被忽略
     */
    @UniJSMethod(uiThread = false)
    public void requestBaiduMapPoi(String addressName, UniJSCallback callback) {
        MaasLogger.d(TAG + "requestBaiduMapPoi---Start-->过滤前的->addressName:" + addressName);
        long nowTime = System.currentTimeMillis();
        //关键词不为空 且距上次搜索不足 500ms 时忽略
        if (!TextUtils.isEmpty(addressName) && (nowTime - searchTime) < 500) {
            return;
        }

        if (isError) {
            isError = false;
        }
        // Example: after a search accepted at 1,000 ms, a keyword at 1,300 ms is dropped with no
        // callback, and one at 1,600 ms is accepted. An empty keyword is never throttled and also
        // resets the timer.
        searchTime = nowTime;

        MaasLogger.d(TAG + "requestBaiduMapPoi---Start-->过滤后的->addressName:" + addressName);
        BaiduMapUtils.getPoiResult(addressName, poiResult -> {
            //找不到/搜索失败/没数据 的时候都返回一个 没有item的 poiResult
            PoiResultBean poiResultBean = new PoiResultBean();
            if (poiResult != null) {
                List<PoiInfo> allPoi = poiResult.getAllPoi();
                // Each PoiInfo becomes a PoiData; latitude and longitude are filled as strings
                // only when the POI has a location.
                if (MaasUtils.isNoNullForList(allPoi)) {
                    List<PoiResultBean.PoiData> poiDataList = new ArrayList<>();
                    for (PoiInfo poiInfo : allPoi) {
                        PoiResultBean.PoiData poiData = new PoiResultBean.PoiData();
                        poiData.setPoiAddress(poiInfo.getAddress());
                        poiData.setPoiArea(poiInfo.getArea());
                        poiData.setPoiCity(poiInfo.getCity());
                        poiData.setPoiProvince(poiInfo.getProvince());
                        poiData.setPoiName(poiInfo.getName());
                        poiData.setStreetId(poiInfo.getStreetId());
                        poiData.setPoiUid(poiInfo.getUid());
                        LatLng latLng = poiInfo.getLocation();
                        if (latLng != null) {
                            poiData.setPoiLatitude(String.valueOf(latLng.latitude));
                            poiData.setPoiLongitude(String.valueOf(latLng.longitude));

                        }

                        // Distance is filled only when the context yields an Activity, location
                        // services are on and permission is granted; otherwise the field stays
                        // unset.
                        MaasUtils.isActivityToCallback(mUniSDKInstance.getContext(), mActivity -> {
                            boolean gps = BaiduMapUtils.isLocationEnabled(mActivity.getContentResolver());
                            String distance = "";
                            if (gps && BaiduMapUtils.requestPermission()) {
                                //仅当存在 权限和GPS打开的情况 获取
                                distance = BaiduMapUtils.convertDistanceSearch(poiInfo.getDistance());
                                poiData.setPoiDistance(distance);

                            }
                        });
                        poiDataList.add(poiData);
                    }

                    // isError is set false and the list attached only when at least one item was
                    // built; otherwise the bean keeps its default values.
                    if (MaasUtils.isNoNullForList(poiDataList)) {
                        poiResultBean.setIsError(false);
                        poiResultBean.setPoiData(poiDataList);
                    }
                }
            }
            JSONObject jsonObject = (JSONObject) com.alibaba.fastjson.JSONObject.toJSON(poiResultBean);
            MaasLogger.d(TAG + "requestBaiduMapPoi---result-->poiResult:" + jsonObject);
            // The callback fires only when no earlier error-flagged result has set isError since
            // this request was accepted.
            if (!isError) {
                callback.invoke(jsonObject);
            }
            if (poiResultBean.isIsError()) {
                isError = true;
            }
        });


        // Logged as soon as the search call returns, which need not be after the result callback.
        MaasLogger.d(TAG + "requestBaiduMapPoi---Stop");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
