/*
 * Starts walking navigation to a station through three chained asynchronous steps. First it
 * requests the CAMERA permission. Once that is granted it initialises the walk navigation engine.
 * After engine init succeeds it plans a route from the user's current location to the station. A
 * successful plan opens WNaviGuideActivity, while a failed plan shows a toast chosen by the error
 * type. A denied permission does nothing. The only state the manager holds is its lazily created
 * singleton.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.nav;

import android.app.Activity;
import android.content.Intent;

import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.adu.ogo.mainpage.bean.UserLocationInfo;
import com.baidu.adu.ogo.utils.ChildModuleLocationUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;
import com.baidu.mapapi.walknavi.params.WalkRouteNodeInfo;
import com.blankj.utilcode.util.PermissionUtils;

public class WalkNaviManager {

    private WalkNaviManager() {}

    private static WalkNaviManager instance;

    /**
     * Checks again inside the class lock, so two threads racing on first use end up sharing one
     * instance.
     */
    public static WalkNaviManager getInstance() {
        if (instance == null) {
            synchronized (WalkNaviManager.class) {
                if (instance == null) {
                    instance = new WalkNaviManager();
                }
            }
        }
        return instance;
    }

    /**
     * The Activity is used both to initialise the engine and, after planning, to start
     * WNaviGuideActivity. endPt is only read once the permission is granted and engine init has
     * succeeded.
     */
    public void startNavi(Activity context, StationInfo endPt) {
        HLog.d("startWalkNavi");
        PermissionUtils.permission("CAMERA").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                try {
                    WalkNavigateHelper.getInstance().initNaviEngine(context, new IWEngineInitListener() {
                        @Override
                        public void engineInitSuccess() {
                            HLog.d("WalkNavi engineInitSuccess");
                            routePlanWithWalkParam(context, endPt);
                        }

                        @Override
                        public void engineInitFail() {
                            HLog.d("WalkNavi engineInitFail");
                            // On init failure the engine is uninitialised and no route is planned.
                            // The user is shown no message.
                            WalkNavigateHelper.getInstance().unInitNaviEngine();
                        }
                    });
                } catch (Exception e) {
                    // Only exceptions thrown synchronously by initNaviEngine are caught here. They
                    // are logged and nothing else happens.
                    HLog.d("startBikeNavi Exception" + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied() {

            }
        }).request();
    }

    // 发起步行路线规划请求
    private void routePlanWithWalkParam(Activity context, StationInfo endPoint) {
        // 定位到用户位置
        UserLocationInfo curInfo = ChildModuleLocationUtils.getUserLocationInfo();
        // The start node is the user's location from ChildModuleLocationUtils, not a station. Only
        // the end node comes from the StationInfo.
        LatLng curPoint = MapUtil.getLatLng(curInfo.getLatitude(), curInfo.getLongitude());
        WalkRouteNodeInfo startNode = new WalkRouteNodeInfo();
        startNode.setLocation(curPoint);

        WalkRouteNodeInfo endNode = new WalkRouteNodeInfo();
        endNode.setLocation(MapUtil.getLatLng(endPoint));

        WalkNaviLaunchParam walkParam = new WalkNaviLaunchParam().startNodeInfo(startNode).endNodeInfo(endNode);
        walkParam.extraNaviMode(0);


        // 发起步行导航请求
        WalkNavigateHelper.getInstance().routePlanWithRouteNode(walkParam, new IWRoutePlanListener() {
            @Override
            public void onRoutePlanStart() {
                HLog.d("WalkNavi onRoutePlanStart");
            }

            @Override
            public void onRoutePlanSuccess() {
                HLog.d("WalkNavi onRoutePlanSuccess");
                // The guide screen is opened only after a successful plan, because its onCreate
                // calls startWalkNavi on the shared helper straight away.
                Intent intent = new Intent();
                intent.setClass(context, WNaviGuideActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onRoutePlanFail(WalkRoutePlanError walkRoutePlanError) {
                HLog.d("WalkNavi onRoutePlanFail  " + walkRoutePlanError.toString());
                // Three error types get their own toast. Any other value falls through to the
                // generic service-error message.
                switch (walkRoutePlanError) {
                    case NET_ERR:
                        Util.showToast("网络错误~");
                        break;
                    case DISTANCE_LESS_THAN_30M:
                        Util.showToast("当前位置距离起点已小于30米，无需导航");
                        break;
                    case DISTANCE_MORE_THAN_50KM:
                        Util.showToast("当前位置距离起点超过30公里，无法开启步行导航");
                        break;
                    default:
                        Util.showToast("抱歉，服务异常");
                        break;
                }
            }
        });
    }

}
