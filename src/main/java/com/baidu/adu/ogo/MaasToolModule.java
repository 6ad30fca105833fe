/*
 * Exposes native features to uni-app pages: account center, face scan, sharing, app update, app
 * store, video playback, and bike or walk navigation. Each entry point receives plain JSON from
 * the page, checks it, and passes it to a manager or opens an activity through
 * MaasUtils.isActivityToCallback. The three navigation entry points share one path: JSON is bound
 * to a route bean, a destination is taken from it, and goToBikeOrWalkNavi starts navigation from
 * the location saved in SPUtils. The face scan is the only asynchronous result. goToFaceSDK stores
 * its callback, and onActivityResult answers it when request code 1 returns RESULT_OK.
 */
package com.baidu.adu.ogo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.adu.ogo.activity.PlayerActivity;
import com.baidu.adu.ogo.bean.BikeAndWalkNavArrayBean;
import com.baidu.adu.ogo.bean.BikeAndWalkNavObjectBean;
import com.baidu.adu.ogo.bean.CheckVersionBean;
import com.baidu.adu.ogo.face.ScanFaceHintActivity;
import com.baidu.adu.ogo.login.LoginManager;
import com.baidu.adu.ogo.nav.bike.BikeNaviManager;
import com.baidu.adu.ogo.nav.walk.WalkNaviManager;
import com.baidu.adu.ogo.share.ShareUtils;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.update.UpdateManager;
import com.baidu.adu.ogo.utils.AppStoreUtils;
import com.baidu.adu.ogo.utils.BaiduMapUtils;
import com.baidu.adu.ogo.utils.MaasLogger;
import com.baidu.adu.ogo.utils.MaasUtils;
import com.baidu.adu.ogo.utils.ToastUtils;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;

/**
 * @description <p>app与小程序对接模块：扫码、导航、分享等需要由原生实现的功能，供UNI调用。
 */
public class MaasToolModule extends UniModule {
    /**
     * Log prefix; methods append their own name, so a line reads like
     * "MaasToolModule-->goToUpdate---Start...".
     */
    private static final String TAG = MaasToolModule.class.getSimpleName() + "-->";
    /**
     * Set by goToFaceSDK and read in onActivityResult; only one callback is kept, so a second call
     * replaces the first and the earlier page gets no answer.
     */
    private UniJSCallback mFaceCallback;
    //进入账号中心
    @UniJSMethod(uiThread = false)
    public void goToPassportCenter() {
        MaasLogger.d(TAG + "goToPassportCenter---Start");
        // Delegates entirely to LoginManager; nothing is returned to the page.
        LoginManager.getInstance().gotoAccountCenter();
        MaasLogger.d(TAG + "goToPassportCenter---stop---");
    }

    //跳转到人脸识别界面
    @UniJSMethod(uiThread = false)
    public void goToFaceSDK(UniJSCallback callback) {
        // Stored before the scan starts so onActivityResult can reach it after
        // ScanFaceHintActivity finishes.
        mFaceCallback = callback;
        MaasUtils.isActivityToCallback(mUniSDKInstance.getContext(), activity -> {
            // Request code 1 must match the check in onActivityResult; changing one without the
            // other silently drops the success callback.
            activity.startActivityForResult(new Intent(activity, ScanFaceHintActivity.class), 1);
        });
    }

    /**
     * 进入分享界面
     *
     * @param jsonObject 参数为JSON类型
     */
    @UniJSMethod(uiThread = false)
    public void goToShare(JSONObject jsonObject) {
        MaasLogger.v("分享数据： " + jsonObject);
        // Sharing needs storage access first; the share menu is shown only from onGranted.
        PermissionUtils.permission("STORAGE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                MaasUtils.isActivityToCallback(mUniSDKInstance.getContext(),
                        // 显示分享到菜单
                        activity -> ShareUtils.getInstance().sharePlatform(activity, jsonObject));
            }

            // Left empty, so a refused permission ends the call with no feedback to the page.
            @Override
            public void onDenied() {
            }
        }).request();
    }

    /**
     * 进入升级界面
     *
     * @param object 升级必要信息
     */
    @UniJSMethod(uiThread = false)
    public void goToUpdate(JSONObject object) {
        MaasLogger.d(TAG + "goToUpdate---Start-->jsonObject" + object);
        // A null argument, or one that CheckVersionBean cannot be built from, skips the update;
        // only the two log lines run.
        if (object != null) {
            CheckVersionBean bean = JSONObject.toJavaObject(object, CheckVersionBean.class);
            if (bean != null) {
                UpdateManager.getInstance().update(bean);
            }
        }
        MaasLogger.d(TAG + "goToUpdate---Stop-->jsonObject");
    }

    /**
     * 进入应用商店界面
     */
    @UniJSMethod(uiThread = false)
    public void goToAppStore() {
        MaasUtils.isActivityToCallback(mUniSDKInstance.getContext(), activity -> {
            // The store intent is built for this app's own package, so the store opens on this
            // app's page.
            Intent intent = AppStoreUtils.getAppStoreIntent(AppUtils.getAppPackageName());
            // A null intent means no usable store was found; the user is told by toast and nothing
            // is started.
            if (intent == null) {
                ToastUtils.showToast("未找到可用的应用商店，请确认您是否正确安装应用商店");
                return;
            }
            activity.startActivity(intent);
        });
    }


    /**
     * 播放网络视频
     *
     * @param jsonObject JSONObject
     */
    @UniJSMethod(uiThread = false)
    public void playVideo(JSONObject jsonObject) {
        MaasLogger.d(TAG + "playVideo---Start-->jsonObject" + jsonObject);
        if (jsonObject != null) {
            // 视频的网络地址字段为 url_video
            String url_video = jsonObject.getString("url_video");
            // A missing or empty "url_video" value means no player is opened.
            if (!TextUtils.isEmpty(url_video)) {
                MaasUtils.isActivityToCallback(mUniSDKInstance.getContext(), activity -> {
                    Intent intent = new Intent(activity, PlayerActivity.class);
                    // PlayerActivity reads the address under the key "url", not "url_video".
                    intent.putExtra("url", url_video);
                    activity.startActivity(intent);
                });
            }
        }
        MaasLogger.d(TAG + "playVideo---Start");
    }

    /**
     * 跳转至骑行导航页
     *
     * @param jsonObject [JSONObject]
     */
    @UniJSMethod
    public void goToBicycleNav(JSONObject jsonObject) {
        MaasLogger.d(TAG + "goToBicycleNav---Start-->jsonObject: " + jsonObject);
        // Bike navigation accepts only the object form; the array form comes through
        // goToMixedTravelBicycleNav.
        if (jsonObject != null) {
            // for obj
            goToNaviForObject(jsonObject, true);
        }
        MaasLogger.d(TAG + "goToBicycleNav---Stop-->");
    }

    /**
     * 混合出行跳转至骑行导航页
     *
     * @param jsonArray JSONArray
     */
    @UniJSMethod
    public void goToMixedTravelBicycleNav(JSONArray jsonArray) {
        MaasLogger.d(TAG + "goToMixedTravelBicycleNav---Start-->jsonObject" + jsonArray);
        if (jsonArray != null) {
            // for arr
            goToNaviForArray(jsonArray, true);
        }
        MaasLogger.d(TAG + "goToMixedTravelBicycleNav---Stop-->jsonObject");
    }

    /**
     * 跳转至步行导航页面
     *
     * @param jsonObject 接收的样本数据有JSONObject 和 JSONArray两种
     */
    @UniJSMethod
    public void goToWalkARNav(JSON jsonObject) {
        // Walk navigation accepts both payload shapes, so the runtime type picks the parser.
        MaasLogger.d(TAG + "goToWalkARNav---Start-->jsonObject" + jsonObject);
        if (jsonObject != null) {
            // for obj
            if (jsonObject instanceof JSONObject) {
                goToNaviForObject((JSONObject) jsonObject, false);
            } else if (jsonObject instanceof JSONArray) {
                // for arr
                goToNaviForArray((JSONArray) jsonObject, false);
            } else {
                // Reached for a JSON value that is neither an object nor an array; it is only
                // logged.
                MaasLogger.d("数据异常: %s", jsonObject.toJSONString());
            }
        }
        MaasLogger.d(TAG + "goToWalkARNav---Stop-->");
    }

    /**
     * 公共部分
     *
     * @param jsonObject JSONObject
     * @param isBike     boolean
     */
    private void goToNaviForObject(JSONObject jsonObject, boolean isBike) {
        // Binds the whole payload to BikeAndWalkNavObjectBean, whose steps are a list of legs,
        // each holding a list of steps.
        BikeAndWalkNavObjectBean bean = JSONObject.toJavaObject(jsonObject, BikeAndWalkNavObjectBean.class);
        if (bean == null) return;
        List<List<BikeAndWalkNavObjectBean.Steps>> steps = bean.getSteps();
        // A null or empty leg list stops here, so steps.size() - 1 below is never negative.
        if (MaasUtils.isNullOrEmpty(steps)) return;
        // The start comes from the first step of the first leg and the end from the first step of
        // the last leg. With legs [[a,b],[c,d]], navigation targets c's end location.
        BikeAndWalkNavObjectBean.Steps startStep = routeStep(steps, 0);
        BikeAndWalkNavObjectBean.Steps endStep = routeStep(steps, steps.size() - 1);
        if (startStep == null || endStep == null) return;
        // Only endStep's coordinates reach navigation as the destination; the start is replaced by
        // the saved location inside goToBikeOrWalkNavi.
        goToBikeOrWalkNavi(startStep.getStartLocation().getLatlng(), endStep.getEndLocation().getLatlng(), isBike);
    }

    /**
     * for arr
     *
     * @param jsonArray JSONArray
     * @param isBike    boolean
     */
    private void goToNaviForArray(JSONArray jsonArray, boolean isBike) {
        // Re-serialises the array and parses each element as BikeAndWalkNavArrayBean.
        List<BikeAndWalkNavArrayBean> beans =
                JSONObject.parseArray(jsonArray.toJSONString(), BikeAndWalkNavArrayBean.class);
        if (MaasUtils.isNullOrEmpty(beans)) return;
        // Only the first element is used; any later segments in a mixed trip are ignored.
        BikeAndWalkNavArrayBean bean = beans.get(0);
        goToBikeOrWalkNavi(bean.getStartLocation().getLatlng(), bean.getEndLocation().getLatlng(), isBike);
    }

    /**
     * 跳转到骑行导航或者步行导航，起点取当前保存的定位
     *
     * @param startPoint com.baidu.mapapi.model.LatLng
     * @param endPoint   com.baidu.mapapi.model.LatLng
     * @param isBike     boolean
     */
    private void goToBikeOrWalkNavi(LatLng startPoint, LatLng endPoint, boolean isBike) {
        MaasUtils.isActivityToCallback(mUniSDKInstance.getContext(), activity -> {
            // Navigation runs only when BaiduMapUtils.requestPermission returns true; otherwise a
            // toast asks for location permission.
            if (BaiduMapUtils.requestPermission()) {
                // The start is the position stored under "now_lat"/"now_lng". If either is empty,
                // nothing happens and no message is shown.
                String nowLat = SPUtils.getInstance().getString("now_lat");
                String nowLng = SPUtils.getInstance().getString("now_lng");
                if (!TextUtils.isEmpty(nowLat) && !TextUtils.isEmpty(nowLng)) {
                    // Double.parseDouble throws NumberFormatException if a stored value is not a
                    // number.
                    LatLng startLatLng = new LatLng(Double.parseDouble(nowLat), Double.parseDouble(nowLng));
                    MaasLogger.d(TAG + "goToBicycleNav---go--%s导航--go-->startLatLng: %s,  endLatLng: %s", isBike ? "骑行" : "步行", startLatLng.toString(), endPoint.toString());
                    // isBike picks the manager. Both take the same activity, start and end, so the
                    // two modes differ only here.
                    if (isBike) {  // bike
                        BikeNaviManager.getInstance().startNavi(activity, startLatLng, endPoint);
                    } else {  // walk
                        WalkNaviManager.getInstance().startNavi(activity, startLatLng, endPoint);
                    }
                }
            } else {
                ToastUtils.showToast("请开启定位权限后再尝试");
            }
        });
    }

    /**
     * Returns the first step of leg number index, or null when MaasUtils.isNoNullForList rejects
     * that leg. The caller then gives up.
     */
    private BikeAndWalkNavObjectBean.Steps routeStep(List<List<BikeAndWalkNavObjectBean.Steps>> routeSteps, int index) {
        List<BikeAndWalkNavObjectBean.Steps> points = routeSteps.get(index);
        if (MaasUtils.isNoNullForList(points)) {
            return points.get(0);
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the face scan started by goToFaceSDK. A cancelled or failed scan never invokes
        // the callback, so the page only ever receives success.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (mFaceCallback != null) {
                JSONObject jsonObject = new JSONObject();
                // Status 1 is the only value this module sends back for the face scan.
                jsonObject.put("status", 1);
                mFaceCallback.invoke(jsonObject);
                MaasLogger.d("人脸识别认证成功回调");
            }
        }
        // Every result, including the face scan's, is also forwarded to ShareUtils so share SDKs
        // can finish their own flows.
        ShareUtils.getInstance().onActivityResult(mUniSDKInstance.getContext(), requestCode, resultCode, data);
    }
}
