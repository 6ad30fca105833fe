/*
 * Runs the walking navigation screen, whose content view comes from the shared WalkNavigateHelper
 * singleton. onCreate must run first: it stores the helper that every lifecycle method uses,
 * creates the TtsManager and builds the helper's view. It then registers a status listener and a
 * speech player, starts navigation, and attaches a guidance listener whose callbacks only log.
 * After that, pause, resume and destroy are passed on to the helper. A camera permission result
 * under request code 3001 either shows a denial toast or asks the helper to start the camera and
 * set the map view.
 */
package com.baidu.adu.ogo.nav.walk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.adu.ogo.utils.MaasLogger;
import com.baidu.adu.ogo.utils.TtsManager;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWNaviStatusListener;
import com.baidu.mapapi.walknavi.adapter.IWRouteGuidanceListener;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.platform.comapi.walknavi.WalkNaviModeSwitchListener;

public class WNaviGuideActivity extends Activity {

    private static final String TAG = WNaviGuideActivity.class.getSimpleName();

    private WalkNavigateHelper mNaviHelper;
    private TtsManager ttsManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MaasLogger.d("WNaviGuideActivity== onDestroy");
        // Ends the navigation session held by the singleton; this needs mNaviHelper to have been
        // set in onCreate.
        mNaviHelper.quit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause follow the activity lifecycle one for one, so the helper runs only
        // while the screen is in the foreground.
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
        ttsManager = new TtsManager(this);
        MaasLogger.d("WNaviGuideActivity== onCreate");

        mNaviHelper = WalkNavigateHelper.getInstance();
        try {
            // The helper builds the navigation view for this activity; a null view leaves no
            // content view set, and an exception is only printed while setup goes on.
            View view = mNaviHelper.onCreate(WNaviGuideActivity.this);
            if (view != null) {
                setContentView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mNaviHelper.setWalkNaviStatusListener(new IWNaviStatusListener() {
            @Override
            public void onWalkNaviModeChange(int mode, WalkNaviModeSwitchListener walkNaviModeSwitchListener) {
                Log.d(TAG, "onWalkNaviModeChange : " + mode);
                // A mode change requested by the helper is passed back to it with the same
                // listener, so the helper receives the listener it supplied for the switch.
                mNaviHelper.switchWalkNaviMode(WNaviGuideActivity.this, mode, walkNaviModeSwitchListener);
            }

            @Override
            public void onNaviExit() {
                Log.d(TAG, "onNaviExit");
            }
        });

        // Each prompt text goes to TtsManager, and the second argument is ignored; the lambda
        // returns 0 for every prompt.
        mNaviHelper.setTTsPlayer((s, i) -> {
            Log.d(TAG, "tts: " + s);
            ttsManager.speck(s);
            return 0;
        });

        try {
            // The start result is only logged, and the guidance listener is registered whether
            // navigation started or not; a thrown exception skips that registration.
            boolean startResult = mNaviHelper.startWalkNavi(WNaviGuideActivity.this);
            Log.e(TAG, "startWalkNavi result : " + startResult);
            // Guidance callbacks here only log or do nothing, so the screen takes no action on
            // reroute, arrival or final end.
            mNaviHelper.setRouteGuidanceListener(WNaviGuideActivity.this, new IWRouteGuidanceListener() {
                @Override
                public void onRouteGuideIconUpdate(Drawable icon) {

                }

                @Override
                public void onRouteGuideKind(RouteGuideKind routeGuideKind) {
                    Log.d(TAG, "onRouteGuideKind: " + routeGuideKind);

                }

                @Override
                public void onRoadGuideTextUpdate(CharSequence charSequence, CharSequence charSequence1) {
                    Log.d(TAG, "onRoadGuideTextUpdate   charSequence=: " + charSequence + "   charSequence1 = : " + charSequence1);

                }

                @Override
                public void onRemainDistanceUpdate(CharSequence charSequence) {
                    Log.d(TAG, "onRemainDistanceUpdate: charSequence = :" + charSequence);
                }

                @Override
                public void onRemainTimeUpdate(CharSequence charSequence) {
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
            e.printStackTrace();
            MaasLogger.d("start Nav failed." + e.getLocalizedMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3001 is handled, and only the first grant result is read; an empty
        // result array, as on a cancelled request, does nothing.
        if (requestCode == 3001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(WNaviGuideActivity.this, "没有相机权限,请打开后重试", Toast.LENGTH_SHORT).show();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mNaviHelper.startCameraAndSetMapView(this);
            }
        }
    }

}
