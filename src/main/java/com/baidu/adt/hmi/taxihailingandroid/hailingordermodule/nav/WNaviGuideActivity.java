/*
 * Hosts the walk navigation guidance screen. onCreate takes the shared WalkNavigateHelper and
 * builds a TTsManager. It then shows the view the helper returns, wires the mode-switch, speech
 * and route-guidance callbacks, and starts navigation. Each lifecycle method forwards its call to
 * both the helper and ttsManager, so both fields must be set in onCreate before these methods run.
 * A granted result for permission request 3001 starts the camera and map view.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.nav;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adu.example.TTsManager;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWNaviStatusListener;
import com.baidu.mapapi.walknavi.adapter.IWRouteGuidanceListener;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.platform.comapi.walknavi.WalkNaviModeSwitchListener;

/*
 * 步行导航页面
 */
public class WNaviGuideActivity extends Activity {

    private static final String TAG = WNaviGuideActivity.class.getSimpleName();

    private WalkNavigateHelper mNaviHelper;
    private TTsManager ttsManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HLog.d("WNaviGuideActivity== onDestroy");
        // The helper quits before ttsManager is released.
        mNaviHelper.quit();
        ttsManager.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNaviHelper.resume();
        ttsManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HLog.d("WNaviGuideActivity== onPause");
        mNaviHelper.pause();
        // Speech is only stopped here, not destroyed, so onResume can resume it.
        ttsManager.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HLog.d("WNaviGuideActivity== onCreate");
        // This is the same singleton WalkNaviManager planned the route on. A successful plan there
        // is what launches this screen.
        mNaviHelper = WalkNavigateHelper.getInstance();

        // 创建TTsManager
        ttsManager = new TTsManager(this, "YOUR_TTS_API_KEY", "YOUR_TTS_SECRET_KEY", "YOUR_TTS_APP_ID", false);

        // If the helper returns a null view, or onCreate throws, no content view is set and the
        // error is only printed. Setup still continues below.
        try {
            View viewSDK = mNaviHelper.onCreate(WNaviGuideActivity.this);
            if (viewSDK != null) {
                setContentView(viewSDK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mNaviHelper.setWalkNaviStatusListener(new IWNaviStatusListener() {
            @Override
            public void onWalkNaviModeChange(int mode, WalkNaviModeSwitchListener listener) {
                Log.d(TAG, "onWalkNaviModeChange : " + mode);
                // A mode change requested by the SDK is applied by passing the same listener back
                // to switchWalkNaviMode.
                mNaviHelper.switchWalkNaviMode(WNaviGuideActivity.this, mode, listener);
            }

            @Override
            public void onNaviExit() {
                Log.d(TAG, "onNaviExit");
            }
        });

        // Each text the helper wants spoken is logged and passed to ttsManager.speak. The lambda
        // always returns 0.
        mNaviHelper.setTTsPlayer((text, aDefault) -> {
            Log.d(TAG, "tts: " + text);
            ttsManager.speak(text);
            return 0;
        });


        try {
            // The boolean result is only logged. The guidance listener is registered whatever its
            // value.
            boolean exit = mNaviHelper.startWalkNavi(WNaviGuideActivity.this);
            Log.e(TAG, "startWalkNavi result : " + exit);

            // Most callbacks only log their text. The icon, reroute, arrival, vibrate, indoor-end
            // and final-end callbacks are empty.
            mNaviHelper.setRouteGuidanceListener(this, new IWRouteGuidanceListener() {
                @Override
                public void onRouteGuideIconUpdate(Drawable drawable) {

                }

                @Override
                public void onRouteGuideKind(RouteGuideKind routeGuideKind) {
                    Log.d(TAG, "onRouteGuideKind: " + routeGuideKind);
                }

                @Override
                public void onRoadGuideTextUpdate(CharSequence charSequence, CharSequence charSequence1) {
                    Log.d(TAG, "onRoadGuideTextUpdate" + "   charSequence=: " + charSequence + "   charSequence1 = : " + charSequence1);

                }

                @Override
                public void onRemainDistanceUpdate(CharSequence charSequence) {
                    Log.d(TAG, "onRemainDistanceUpdate: " + "charSequence = :" + charSequence );
                }

                @Override
                public void onRemainTimeUpdate(CharSequence charSequence) {
                    Log.d(TAG, "onRemainTimeUpdate: " + "charSequence = :" + charSequence );

                }

                @Override
                public void onGpsStatusChange(CharSequence charSequence, Drawable drawable) {
                    Log.d(TAG, "onGpsStatusChange: " + "charSequence = :" + charSequence );
                }

                @Override
                public void onRouteFarAway(CharSequence charSequence, Drawable drawable) {
                    Log.d(TAG, "onRouteFarAway: " + "charSequence = :" + charSequence );

                }

                @Override
                public void onRoutePlanYawing(CharSequence charSequence, Drawable drawable) {
                    Log.d(TAG, "onRoutePlanYawing: " + "charSequence = :" + charSequence );

                }

                @Override
                public void onReRouteComplete() {

                }

                @Override
                public void onArriveDest() {

                }

                @Override
                public void onVibrate() {

                }

                @Override
                public void onIndoorEnd(Message message) {

                }

                @Override
                public void onFinalEnd(Message message) {

                }
            });
        } catch (Exception e) {
            // If starting navigation or registering the listener throws, the error is logged and
            // the screen stays open.
            e.printStackTrace();
            HLog.d("start Nav failed." + e.getLocalizedMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 3001 is handled. An empty grantResults array triggers neither branch.
        if (requestCode == 3001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "没有相机权限,请打开后重试", Toast.LENGTH_SHORT).show();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mNaviHelper.startCameraAndSetMapView(WNaviGuideActivity.this);
            }
        }
    }
}
