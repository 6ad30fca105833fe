/*
 * Starts walking navigation as a chain of asynchronous steps. It first requests the camera
 * permission, then initializes the navigation engine, then plans a route between the two points.
 * When planning succeeds it opens WNaviGuideActivity, which begins guidance on the same
 * WalkNavigateHelper singleton. The manager holds no state of its own; the activity and both
 * points are captured by the callbacks.
 */
package com.baidu.adu.ogo.nav.walk;

import android.app.Activity;
import android.content.Intent;

import com.baidu.adu.ogo.utils.MaasLogger;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;
import com.baidu.mapapi.walknavi.params.WalkRouteNodeInfo;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

public class WalkNaviManager {
    private static WalkNaviManager instance;

    private WalkNaviManager() {
    }

    /**
     * Lazily creates the one instance, checking a second time under the class lock so that
     * concurrent first calls create only one.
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

    public void startNavi(Activity activity, LatLng startPt, LatLng stopPt) {
        MaasLogger.d("startWalkNavi");
        // If permission is denied, the flow ends silently because onDenied is empty; the engine is
        // initialized only in onGranted.
        PermissionUtils
                .permission("CAMERA")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        try {
                            // Engine setup is asynchronous: on success it plans the route, and on
                            // failure it releases the engine with unInitNaviEngine. Exceptions
                            // thrown by the call are logged and end the flow.
                            WalkNavigateHelper.getInstance().initNaviEngine(activity, new IWEngineInitListener() {
                                @Override
                                public void engineInitSuccess() {
                                    MaasLogger.d( "WalkNavi engineInitSuccess");
                                    routePlanWithWalkParam(activity , startPt,stopPt);
                                }

                                @Override
                                public void engineInitFail() {
                                    MaasLogger.d( "WalkNavi engineInitFail");
                                    WalkNavigateHelper.getInstance().unInitNaviEngine();

                                }
                            });
                        } catch (Exception e) {
                            MaasLogger.d("startBikeNavi Exception"+ e.getLocalizedMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDenied() {
                    }
                })
                .request();

    }

    /**
     * 发起算路操作
     */
    private void routePlanWithWalkParam(final Activity activity, LatLng startPt, LatLng stopPt) {

        WalkRouteNodeInfo startNode = new WalkRouteNodeInfo();
        startNode.setLocation(startPt);

        WalkRouteNodeInfo endNode = new WalkRouteNodeInfo();
        endNode.setLocation(stopPt);

        WalkNaviLaunchParam mParam =new WalkNaviLaunchParam().startNodeInfo(startNode).endNodeInfo(endNode);
        mParam.extraNaviMode(0);
        // Planning results arrive on this listener; a success starts the guide screen from the
        // caller's activity.
        WalkNavigateHelper.getInstance().routePlanWithRouteNode(mParam, new IWRoutePlanListener() {


            @Override
            public void onRoutePlanStart() {
                MaasLogger.d( "WalkNavi onRoutePlanStart");
            }

            @Override
            public void onRoutePlanSuccess() {
                MaasLogger.d( "WalkNavi onRoutePlanSuccess");

                Intent intent = new Intent();
                intent.setClass(activity, WNaviGuideActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onRoutePlanFail(WalkRoutePlanError error) {
                MaasLogger.d( "WalkNavi onRoutePlanFail  " + error.toString());
                // Each known planning error gets its own toast, and any other error shows a
                // generic service-failure message.
                switch (error) {
                    case NET_ERR:
                        ToastUtils.showShort("网络错误~");
                        break;
                    case DISTANCE_LESS_THAN_30M:
                        ToastUtils.showShort("当前位置距离起点已小于30米，无需导航");
                        break;
                    case DISTANCE_MORE_THAN_50KM:
                        ToastUtils.showShort("当前位置距离起点超过30公里，无法开启步行导航");
                        break;
                    default:
                        ToastUtils.showShort("抱歉，服务异常");
                        break;
                }

            }
        });
    }
}
