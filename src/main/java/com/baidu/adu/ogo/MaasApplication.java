/*
 * The application class that adds app-wide services on top of BaseApplication's SDK setup. After
 * the base onCreate, init registers bus utilities, trace logging, login, face capture, sharing and
 * push, then installs activity lifecycle callbacks. Those callbacks keep a count of started
 * activities, record the resumed activity in topActivity, and track each created activity with
 * FinishActivityManager. They notify every registered AppBackForwardListener on each resume and
 * when the started count drops to zero. The push manager's listener is registered during init, and
 * others can be added later through addBackForwardListener.
 */
package com.baidu.adu.ogo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.adu.ogo.face.FaceConfigUtils;
import com.baidu.adu.ogo.login.LoginManager;
import com.baidu.adu.ogo.maas.bean.UserDataBean;
import com.baidu.adu.ogo.network.NetManager;
import com.baidu.adu.ogo.push.AppBackForwardListener;
import com.baidu.adu.ogo.push.MyPushManager;
import com.baidu.adu.ogo.share.ShareUtils;
import com.baidu.adu.ogo.utils.FinishActivityManager;
import com.baidu.adu.ogo.utils.MaasLogger;
import com.baidu.hmi.common.trace.TraceLog;
import com.blankj.utilcode.util.BusUtilsRegistry;
import com.blankj.utilcode.util.ProcessUtils;

import java.util.ArrayList;
import java.util.List;

public class MaasApplication extends BaseApplication {

    /**
     * A single shared instance for the whole process; callers read and change this one object
     * rather than getting copies.
     */
    private static final UserDataBean userData = new UserDataBean();
    /**
     * Number of started but not yet stopped activities; reaching 0 is what counts as going to the
     * background.
     */
    private int activityCount;
    /**
     * Listeners are notified in the order they were added, and adding one twice makes it fire
     * twice.
     */
    private List<AppBackForwardListener> listeners = new ArrayList<>();

    public static MaasApplication getInstance() {
        // Valid only after BaseApplication.onCreate has stored the instance; before that it
        // returns null.
        return (MaasApplication) application;
    }

    /**
     * The user's located city and the city list, kept for the MaaS screens' requests.
     */
    public static UserDataBean getUserData() {
        return userData;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // The base setup runs first, so the map SDK, logger and event bus are ready before the
        // services in init start.
        super.onCreate();
        init();
    }

    public void init() {
        BusUtilsRegistry.init();
        // Uses the same environment app key as the Baidu statistics setup in BaseApplication.
        TraceLog.init(this, NetManager.getEnvironmentInfo().getBaiduMobAdAppKey(), false);
        LoginManager.getInstance().init();
        initFace();
        initShare();
        initPush();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                MaasLogger.d("**************app Created: %s **************", activity.toString());

                // Each created activity is registered so FinishActivityManager can later finish it
                // or remove it on destroy.
                FinishActivityManager.getManager().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                MaasLogger.d("**************app Started: %s **************", activity.toString());
                // During a switch, the new activity starts before the old one stops. For example,
                // A is started (count 1), B starts (2), then A stops (1), so no backward event
                // fires.
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                MaasLogger.d("**************app Resumed: %s **************", activity.toString());

                // Shared through BaseApplication, so other code can reach the currently resumed
                // activity.
                topActivity = activity;

                // onForward fires on every resume, not only when returning from the background.
                for (AppBackForwardListener listener : listeners) {
                    listener.onForward();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MaasLogger.d("**************app Paused: %s **************", activity.toString());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                MaasLogger.d("**************app Stopped: %s **************", activity.toString());

                activityCount--;
                // Fires only when the last started activity stops. For example, with one visible
                // activity, pressing Home takes the count from 1 to 0 and notifies each listener
                // once.
                if (activityCount == 0) {
                    MaasLogger.d("**************app backward**************");
                    for (AppBackForwardListener listener : listeners) {
                        listener.onBackward();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                MaasLogger.d("**************app SaveInstanceState: %s **************", activity.toString());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                MaasLogger.d("**************app Destroyed: %s **************", activity.toString());

                // Passes the destroyed activity back to FinishActivityManager so its tracking
                // matches the activity's end of life.
                FinishActivityManager.getManager().finishActivityOrExist(activity);
            }
        });
    }

    private void initFace() {
        // Face capture setup runs only in the main process, so other processes of this app skip
        // it.
        if (ProcessUtils.isMainProcess()) {
            MaasLogger.d("初始化人脸采集");
            FaceConfigUtils.init(this);
        }
    }

    private void initShare() {
        ShareUtils.getInstance().init(this);
    }

    private void initPush() {
        // The push manager's init returns the listener it wants, so push receives foreground and
        // background changes from the first activity on.
        AppBackForwardListener listener = MyPushManager.getInstance().init(this);
        addBackForwardListener(listener);
    }

    /**
     * 监听Activity前后台切换
     */
    public void addBackForwardListener(AppBackForwardListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Logs the memory trim level the system reports; nothing is released here beyond what the
        // super call does.
        MaasLogger.d("内存状态：%d", level);
    }
}
