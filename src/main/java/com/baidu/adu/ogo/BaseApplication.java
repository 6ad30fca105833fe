/*
 * The application base class that runs one-time SDK setup when the process starts. onCreate stores
 * the instance in a static field and then configures LiveEventBus, the pretty logger, the Baidu
 * map SDK and Baidu mobile statistics in that order. The static fields are shared across the app;
 * topActivity is written by the subclass's lifecycle callbacks.
 */
package com.baidu.adu.ogo;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.baidu.adu.ogo.network.NetManager;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import io.dcloud.application.DCloudApplication;

public class BaseApplication extends DCloudApplication {
    /**
     * Set in onCreate before any init step, so it is null only before the application is created.
     */
    public static Application application;
    /**
     * Updated by MaasApplication on each activity resume.
     */
    public static Activity topActivity;
    public static int  userLevelData;
    @Override
    public void onCreate() {
        super.onCreate();
        application = this;

        initLiveEventBus();
        initLogger();
        initBaiduMap();
        initBaiduStatistics();

    }

    private void initLiveEventBus() {
        // Observers stay active through lifecycle changes, and event data is cleared automatically
        // once no observers remain.
        LiveEventBus.config()
                .setContext(this)
                .lifecycleObserverAlwaysActive(true)
                .autoClear(true);
    }

    private void initLogger() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag("Maas_Log")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    private void initBaiduMap() {
        SDKInitializer.initialize(this);
        // Coordinates passed to and returned by the map SDK are treated as BD09LL.
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    private void initBaiduStatistics() {
        // The key comes from the current network environment, so the statistics service depends on
        // NetManager's environment being available at startup.
        StatService.setAppKey(NetManager.getEnvironmentInfo().getBaiduMobAdAppKey());
        // 关闭debug模式
        StatService.setDebugOn(false);
        Log.d("BaiduMobStat", "Test DeviceId : " + StatService.getTestDeviceId(this));

        // 授权统计SDK采集数据
        StatService.setAuthorizedState(this, true);
    }

}
