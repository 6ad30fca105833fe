/*
 * Application entry that, in the main process only, starts the map SDK, logging, login, payment
 * and push. It also reads the distribution channel, which configures trace logging and crash
 * reporting. The channel comes from shared preferences or, when that is empty, from the first line
 * of the bundled asset named channel; the asset is read off the main thread and the result is
 * stored. Lifecycle callbacks count started activities: every resume sends onForward to the
 * registered listeners, and the stop that brings the count to zero sends onBackward.
 */
package com.baidu.adt.hmi.taxihailingandroid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;

import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.network.SchedulerProvider;
import com.baidu.adt.hmi.taxihailingandroid.pay.DuPay;
import com.baidu.adu.ogo.push.MyPushManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginManager;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.hmi.common.log.HmiLog;
import com.baidu.hmi.common.trace.TraceLog;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TaxiApplication extends MultiDexApplication {

    /**
     * Listeners notified by the lifecycle callbacks below; entries are only added, through
     * addBackForwardListener.
     */
    private List<AppBackForwardListener> listeners = new ArrayList<>();

    /**
     * Number of activities between onStart and onStop. For example, A starts (1), B starts (2) and
     * A stops (1), so no backward callback fires.
     */
    private int activityCount;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // HmiLog receives the context here, before onCreate runs.
        HmiLog.attachBaseContext(this, false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化Util
        Util.initApplication(this);
        // Every process of the app creates this Application, but only the main process runs the
        // SDK and service setup below.
        if (ProcessUtils.isMainProcess()) {
            init();
        }
    }

    private void init() {
        SDKInitializer.initialize(TaxiApplication.this);
        SDKInitializer.setCoordType(CoordType.BD09LL);
        HmiLog.onCreate(this, "YOUR_HMILOG_APP_ID", "maasapp");

        //初始化渠道
        initChannel();
        //初始化登录
        LoginManager.getInstance().init();
        //支付
        DuPay.getInstance().init(this);
        //推送
        addBackForwardListener(MyPushManager.getInstance().init(this));

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Counting starts and stops instead of resumes and pauses keeps the count above
                // zero during a switch, because the next activity starts before the previous one
                // stops.
                activityCount++;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                HLog.d("**************app forward**************");
                // Every resume calls onForward, so listeners get onForward on
                // each activity switch, not only when returning from the background.
                for (AppBackForwardListener listener : listeners) {
                    listener.onForward();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                activityCount--;
                // With one activity open, pressing Home stops it, the count goes from 1 to 0, and
                // onBackward fires once.
                if (activityCount == 0) {
                    HLog.d("**************app backward**************");
                    for (AppBackForwardListener listener : listeners) {
                        listener.onBackward();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });

    }

    private void initChannel() {
        String channel = SPUtils.getInstance().getString("channel");
        // An empty preference leads to the background asset read, and TraceLog and crash reporting
        // stay uninitialised until the subscriber runs. A missing asset stores an empty channel,
        // so the asset is read again on the next launch.
        if (TextUtils.isEmpty(channel)) {
            Observable.<String>create(emitter -> {
                String assetChannel = readLastChannelFromAssets();
                // Emitting an empty string instead of null keeps the stream from failing, because
                // RxJava rejects null values.
                emitter.onNext(assetChannel != null ? assetChannel : "");
            })
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(readChannel -> {
                        SPUtils.getInstance().put("channel", readChannel);
                        setChannel(readChannel);
                    });
        } else {
            setChannel(channel);
        }
    }

    private String readLastChannelFromAssets() {
        String channel = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            // Only the first line of the asset is used as the channel.
            inputStream = getAssets().open("channel");
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            channel = bufferedReader.readLine();
        } catch (Exception e) {
            Log.e("ChannelManager", "readLastChannelFromAssets", e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
                Log.e("ChannelManager", "readLastChannelFromAssets", e);
            }
        }
        return channel;
    }

    /**
     * Reached from either branch of initChannel; the same channel tags both TraceLog and the crash
     * reports.
     */
    private void setChannel(String channel) {
        TraceLog.setChannel(channel);
        TraceLog.init(this, "YOUR_TRACELOG_APP_ID", false);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel(channel);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * Listeners are called on the main thread by the lifecycle callbacks; a listener added late
     * receives only the events that come after it.
     */
    public void addBackForwardListener(AppBackForwardListener backForwardListener) {
        listeners.add(backForwardListener);
    }

}
