/*
 * Starts bike navigation in three asynchronous steps: request camera permission, initialize the
 * navigation engine, then plan a route between two points. Each step runs the next one from its
 * success callback, and a planned route opens BNaviGuideActivity. A denied permission does
 * nothing, a failed engine init uninitializes the engine, and planning errors show a toast.
 */
package com.baidu.adu.ogo.nav.bike;

import android.app.Activity;
import android.content.Intent;

import com.baidu.adu.ogo.utils.MaasLogger;
import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

public class BikeNaviManager {

    /**
     * Created lazily by getInstance; the class holds no other state.
     */
    private static BikeNaviManager instance;

    private BikeNaviManager() {

    }


    public static BikeNaviManager getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (BikeNaviManager.class) {
                if (instance == null) {
                    instance = new BikeNaviManager();
                }
            }
        }
        return instance;
    }

    //骑行算路
    public void startNavi(Activity activity, LatLng startPt, LatLng stopPt) {
        MaasLogger.d("startBikeNavi");
        // Navigation starts only after the camera permission group is granted; on denial the call
        // ends silently with no message.
        PermissionUtils.permission("CAMERA")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        try {
                            BikeNavigateHelper.getInstance().initNaviEngine(activity, new IBEngineInitListener() {
                                @Override
                                public void engineInitSuccess() {
                                    MaasLogger.d("BikeNavi engineInitSuccess");
                                    // Route planning is started only from the init success
                                    // callback, so it never runs on an engine that failed to
                                    // initialize.
                                    routePlanWithBikeParam(activity, startPt, stopPt);
                                }

                                @Override
                                public void engineInitFail() {
                                    MaasLogger.d("BikeNavi engineInitFail");
                                    // A failed init is undone so that the next startNavi call
                                    // begins from an uninitialized engine.
                                    BikeNavigateHelper.getInstance().unInitNaviEngine();
                                }
                            });
                        } catch (Exception e) {
                            // Exceptions from initNaviEngine are only logged, so the user sees no
                            // message.
                            MaasLogger.d("startBikeNavi Exception" + e.getLocalizedMessage());
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onDenied() {

                    }
                })
                .request();


    }


    private void routePlanWithBikeParam(Activity activity, LatLng startPt, LatLng stopPt) {
        //起终点位置
        BikeRouteNodeInfo mStartNode = new BikeRouteNodeInfo();
        // Start and end nodes carry only the locations passed by the caller.
        mStartNode.setLocation(startPt);
        BikeRouteNodeInfo mEndNode = new BikeRouteNodeInfo();
        mEndNode.setLocation(stopPt);

        //起终点信息
        BikeNaviLaunchParam param = new BikeNaviLaunchParam().startNodeInfo(mStartNode).endNodeInfo(mEndNode);
        param.vehicle(1);

        BikeNavigateHelper.getInstance().routePlanWithRouteNode(param, new IBRoutePlanListener() {
            @Override
            public void onRoutePlanStart() {
                MaasLogger.d("BikeNavi onRoutePlanStart");
            }

            @Override
            public void onRoutePlanSuccess() {
                MaasLogger.d("BikeNavi onRoutePlanSuccess");
                //算路成功
                //跳转导航页面
                Intent intent = new Intent();
                // The guide screen is launched from the caller's activity, captured when startNavi
                // was called.
                intent.setClass(activity, BNaviGuideActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onRoutePlanFail(BikeRoutePlanError bikeRoutePlanError) {
                MaasLogger.d("BikeNavi onRoutePlanFail  " + bikeRoutePlanError.toString());
                //算路失败
                switch (bikeRoutePlanError) {
                    case PARSE_FAIL:
                        ToastUtils.showShort("解析失败");
                        break;
                    case SERVER_UNUSUAL:
                        ToastUtils.showShort("服务器异常");
                        break;
                    case NET_ERR:
                        ToastUtils.showShort("网络错误~");
                        break;
                    case FORWARD_AK_ERROR:
                        ToastUtils.showShort("鉴权失败");
                        break;
                    default:
                        ToastUtils.showShort("抱歉，服务异常");
                }
            }
        });
    }
}
