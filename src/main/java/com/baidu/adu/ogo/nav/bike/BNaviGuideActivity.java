/*
 * Hosts the bike navigation screen that BikeNaviManager opens after a route has been planned.
 * onCreate takes the shared navigation helper, shows the view it builds, routes spoken prompts to
 * TtsManager, registers listeners and starts navigation. The lifecycle methods then forward pause,
 * resume and quit to the same helper. Guidance callbacks only log.
 */
package com.baidu.adu.ogo.nav.bike;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.adu.ogo.utils.MaasLogger;
import com.baidu.adu.ogo.utils.TtsManager;
import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

public class BNaviGuideActivity extends Activity {

    private static final String TAG = "BNaviGuideActivity";

    /**
     * Assigned in onCreate before any call that can throw, so the lifecycle methods can still use
     * it if navigation fails to start.
     */
    private BikeNavigateHelper mNaviHelper;

    private TtsManager ttsManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MaasLogger.d("WNaviGuideActivity== onDestroy");
        // 退出导航
        mNaviHelper.quit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNaviHelper.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MaasLogger.d("WNaviGuideActivity== onPause");
        mNaviHelper.pause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MaasLogger.d("WNaviGuideActivity== onCreate");


        // Created before the TTS player is registered, because that callback speaks through it.
        ttsManager = new TtsManager(this);


        mNaviHelper = BikeNavigateHelper.getInstance();
        try {
            // 这里引导页面传入Activity为你的引导页面对应的Activity，不能是透明Acitivity
            View view = mNaviHelper.onCreate(BNaviGuideActivity.this);
            // If the helper builds no view, the activity has no content; an exception here is
            // printed and onCreate goes on to start navigation anyway.
            if (view != null) {
                setContentView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        mNaviHelper.setBikeNaviStatusListener(new IBNaviStatusListener() {
            @Override
            public void onNaviExit() {
                Log.d(TAG, "onNaviExit");
            }
        });


        mNaviHelper.setTTsPlayer((text, i) -> {
            // 播报文案交给 TtsManager 朗读
            Log.d(TAG, "tts: " + text);
            // Each prompt from the helper is read aloud through TtsManager's speck method; the int
            // argument is ignored.
            ttsManager.speck(text);

            return 0;
        });


        try {
            // The start result is only logged, and the guidance listener is registered whether or
            // not navigation started; an exception skips the listener and is logged.
            boolean isStartSuccess = mNaviHelper.startBikeNavi(BNaviGuideActivity.this);
            Log.e(TAG, "startBikeNavi result : " + isStartSuccess);


            // Every callback only logs or is empty, so turn kinds, road text, remaining distance
            // and time, and GPS and yaw notices reach nothing but the log.
            mNaviHelper.setRouteGuidanceListener(this, new IBRouteGuidanceListener() {
                @Override
                public void onRouteGuideIconUpdate(Drawable drawable) {
                }

                @Override
                public void onRouteGuideKind(RouteGuideKind routeGuideKind) {
                    //诱导的状态信息，例如 直行、右转等
                    Log.d(TAG, "onRouteGuideKind: " + routeGuideKind);
                }

                @Override
                public void onRoadGuideTextUpdate(CharSequence charSequence, CharSequence charSequence1) {
                    //诱导信息中带有路名、里程的文案
                    Log.d(TAG, "onRoadGuideTextUpdate   charSequence=: " + charSequence + "   charSequence1 = : " + charSequence1);
                }

                @Override
                public void onRemainDistanceUpdate(CharSequence charSequence) {
                    //到终点的剩余距离信息
                    Log.d(TAG, "onRemainDistanceUpdate: charSequence = :" + charSequence);

                }

                @Override
                public void onRemainTimeUpdate(CharSequence charSequence) {
                    //到终点的剩余时间信息
                    Log.d(TAG, "onRemainTimeUpdate: charSequence = :" + charSequence);
                }

                @Override
                public void onGpsStatusChange(CharSequence charSequence, Drawable drawable) {
                    Log.d(TAG, "onGpsStatusChange: charSequence = :" + charSequence);
                }

                @Override
                public void onRouteFarAway(CharSequence charSequence, Drawable drawable) {
                    Log.d(TAG, "onRouteFarAway: charSequence = :" + charSequence);
                }

                @Override
                public void onRoutePlanYawing(CharSequence charSequence, Drawable drawable) {
                    Log.d(TAG, "onRoutePlanYawing: charSequence = :" + charSequence);
                }

                @Override
                public void onReRouteComplete() {
                    //偏航后重新算路回调
                }

                @Override
                public void onArriveDest() {
                    //到达终点
                }

                @Override
                public void onVibrate() {

                }

                @Override
                public void onGetRouteDetailInfo(BikeRouteDetailInfo bikeRouteDetailInfo) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            MaasLogger.d("start Nav failed." + e.getLocalizedMessage());
        }
    }

}
