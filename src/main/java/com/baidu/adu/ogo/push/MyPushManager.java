/*
 * Single shared object that sets up the push service for the app and then passes foreground and
 * background changes to it. init stores the Application, registers a custom notification layout
 * under builder id 1, turns on the vendor proxy channels and starts push work. init must run
 * before onBackward or onForward, because both hand the stored Application to
 * PushManager.setPushBackStatus. The same two methods answer both the local listener contract and
 * the taxihailingandroid package's listener contract.
 */
package com.baidu.adu.ogo.push;

import android.app.Application;
import android.app.Notification;
import android.net.Uri;
import android.provider.MediaStore;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.baidu.base.R;

public class MyPushManager implements AppBackForwardListener,
        com.baidu.adt.hmi.taxihailingandroid.AppBackForwardListener {

  /**
   * volatile makes the double-checked locking in getInstance publish a fully built instance to
   * other threads.
   */
  private volatile static MyPushManager instance = null;
  private Application application;

  private MyPushManager() {

  }

  public static MyPushManager getInstance() {
    if (instance == null) {
      synchronized (MyPushManager.class) {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
          instance = new MyPushManager();
        }
      }
    }
      return instance;
  }

  /**
   * Returns this so a caller can chain getInstance().init(app); calling it again runs every setup
   * call again.
   */
  public MyPushManager init(Application application){
      this.application = application;
      initNotification(application);
      initWithApiKey(application);
      return this;
  }

    private void initNotification(Application application) {
        // 推送的自定义的Notification
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                R.layout.notification_custom_builder, R.id.notification_icon,
                R.id.notification_title, R.id.notification_text);
        // Auto-cancel removes the notification from the tray once it is tapped.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        // 通知的默认效果：使用默认震动
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
        // 设置 通知栏小图标
        cBuilder.setStatusbarIcon(application.getApplicationInfo().icon);

        // 设置通知消息布局的图标
        cBuilder.setLayoutDrawable(R.drawable.simple_notification_icon);

        //自定义声音
        String uriString = Uri
                .withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6")
                .toString();
        cBuilder.setNotificationSound(uriString);

        // Registers the builder under id 1; init does this before initWithApiKey starts push work.
        PushManager.setNotificationBuilder(application, 1, cBuilder);
    }

    private void initWithApiKey(Application application) {
        // The returned enabled state is discarded.
        PushManager.isPushEnabled(application);

        PushSettings.enableDebugMode(true);
        // 接入厂商推送配置开启入口方法，true开启，false关闭
        PushManager.enableHuaweiProxy(application, true);
        PushManager.enableMeizuProxy(application, true, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        PushManager.enableXiaomiProxy(application, true,"YOUR_XIAOMI_APP_ID","YOUR_XIAOMI_APP_KEY");
        PushManager.enableVivoProxy(application,true);
        PushManager.startWork(application, 0, "YOUR_BAIDU_PUSH_API_KEY");
    }

    @Override
    public void onBackward() {
        PushManager.setPushBackStatus(application,true);
    }

    @Override
    public void onForward() {
        PushManager.setPushBackStatus(application,false);
    }
}
