/*
 * Turns push service callbacks into log lines or page openings. Binding, unbinding and tag results
 * are only logged, and onBind also calls PushManager.requestOppoNotification. A pass-through
 * message goes from onMessage to onMessageInternal, which pulls the custom_content string out of
 * the message JSON. That string, like a clicked notification's custom content, then goes to
 * changeDataToPushBean, where the type field picks the page: 1 opens an order detail page and 4 a
 * route detail page with a reminder dialog. startBaiduWebViewActivity adds the dialog extras and a
 * new-task flag to the launch intent.
 */
package com.baidu.adu.ogo.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.adu.ogo.activity.BaiduWebViewActivity;
import com.baidu.adu.ogo.network.NetManager;
import com.baidu.android.common.util.DeviceId;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receiver for the push service's callbacks. Notification clicks and pass-through messages hand
 * their custom content to changeDataToPushBean; a notification's arrival is only logged, so its
 * page opens when the user taps it.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

    public static final String PUSH_ORDER = "push_order";
    /**
     * Event bus key on which sendToast posts text across processes.
     */
    public static final String PUSH_TOAST = "push_toast";


    public static final String TAG = "MyPushMessageReceiver";

    /**
     * 绑定结果通过此接口返回.
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 -成功
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // Appends the device CUID from DeviceId to the logged bind result.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId + " cuid=" + DeviceId.getCUID(context);
        Log.d(TAG, responseString);

        if (errorCode == 0) {
            // 绑定成功
            Log.d(TAG, "绑定成功");
        }

        // Runs whether or not the bind succeeded, since errorCode is only checked for logging.
        PushManager.requestOppoNotification(context);
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(TAG, notifyString);
    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {

        String notifyString = "通知点击 onNotificationClicked" +
                " title=\"" + title + "\"" +
                " description=\"" + description + "\"" +
                " customContent=" + customContentString;
        Log.d(TAG, notifyString);

        // Any parse failure inside changeDataToPushBean is caught there, so a bad payload only
        // prints a stack trace and opens nothing.
        changeDataToPushBean(customContentString,context);
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " successTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags,
                          String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " successTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> sucessTags,
                           String requestId) {
        String acupuncture = "onListTags errorCode=" + errorCode + " tags="
                + sucessTags;
        Log.d(TAG, acupuncture);
    }


    /**
     * 透传消息的处理方法
     *
     * @param context             上下文
     * @param message             透传消息
     * @param customArgs          自定义参数
     * @param myMaxRetryCount     最大消息发送次数
     */
    @Override
    public void onMessage(Context context, String message, String customArgs, int myMaxRetryCount) {

        // Writes to standard output as well as to the log line in onMessageInternal; customArgs is
        // passed on but only logged.
        System.out.println("onMessage...1");
        onMessageInternal(context, message, customArgs);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);

        if (errorCode == 0) {
            // 解绑定成功
            Log.d(TAG, "解绑成功");
        }
    }

    private void onMessageInternal(Context context, String message, String customArgs) {


        String notifyString = "透传消息 onMessage=\"" + message
                + "\" customContentString=" + customArgs;

        Log.d(TAG, notifyString);
        try {
            // The whole message must be JSON with a custom_content string; if it is not JSON or
            // the key is missing, the JSONException ends handling without opening a page.
            JSONObject jsonObject = new JSONObject(message);
            changeDataToPushBean(jsonObject.getString("custom_content"),context);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送吐司消息
     */
    private void sendToast(JSONObject json) {
        // Reads the message field of the data object. A missing data object or an empty message
        // posts nothing, and any exception is printed rather than thrown.
        try {
            JSONObject jsonObject = json.optJSONObject("data");
            if (Objects.nonNull(jsonObject)) {
                String s = jsonObject.optString("message");
                if (!TextUtils.isEmpty(s)) {
                    LiveEventBus.get(PUSH_TOAST).postAcrossProcess(s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the custom content string: type selects the page and data becomes a bean through
     * Gson. Example: {"type":1,"data":{"order_no":"A1"}} yields bean1 with order number A1 and
     * opens the order page.
     */
    private void changeDataToPushBean(String customArgs, Context context) {
        try {
            JSONObject jsonObject = new JSONObject(customArgs);
            // getInt throws if type is missing or not numeric, and the catch below absorbs it.
            // optString returns the JSON text of a nested object, so data may arrive as an object
            // or as a string holding JSON. An absent data key gives an empty string, which ends
            // handling.
            int type = jsonObject.getInt("type");
            String data = jsonObject.optString("data");
            if (TextUtils.isEmpty((data))){
                return;
            }
            // Only types 1 and 4 act; any other type falls out of the switch with nothing opened.
            switch (type) {
                case 1:
                    //普通订单
                    PushOrderBean bean1 = new Gson().fromJson(data, PushOrderBean.class);
                    // The URL is the environment's H5 base plus orderDetail?order_no=, so order A1
                    // gives base + orderDetail?order_no=A1; no reminder dialog is requested.
                    startBaiduWebViewActivity(context,"订单详情",NetManager.getEnvironmentInfo().getH5MobileUrl()  + "orderDetail?order_no=" +bean1.getOrderNo(),false,null);
                    break;
                case 4:
                    //路线到站提醒
                    PushRemindBean bean = new Gson().fromJson(data, PushRemindBean.class);

                    String con;

                    // on_station is tested first, so a payload with both flags at 1 gets the
                    // boarding text. If neither flag is 1, including when both are absent and left
                    // at 0, the abnormal-status text is used.
                    if (bean.isOnStation()==1){
                        con = "车辆即将到达,待停稳后先下后上,有序排队上车";
                    }else if (bean.isOffStation()==1){
                        con = "车辆即将到站，待停稳后再起身下车。";
                    }else {
                        con = "提醒状态异常";
                    }

                    // Route pages always request the reminder dialog and pass the chosen text;
                    // route 7 gives base + roadDetail?route_id=7.
                    startBaiduWebViewActivity(context,"路线详情",NetManager.getEnvironmentInfo().getH5MobileUrl()  + "roadDetail?route_id=" + bean.getRouteId(),true,con);
                    break;

            }

        } catch (JSONException | JsonParseException e) {
            // Gson's syntax errors are subclasses of JsonParseException, so malformed data is
            // caught here too.
            e.printStackTrace();
        }
    }


    /**
     * The context comes from a broadcast receiver rather than an activity, which is why the intent
     * needs FLAG_ACTIVITY_NEW_TASK. The lambda receives the launch intent from
     * BaiduWebViewActivity.startBaiduWebViewActivity and adjusts it.
     */
    private void startBaiduWebViewActivity(Context context,String title,String h5Url,boolean showDialog,String showDialogText){
        BaiduWebViewActivity.startBaiduWebViewActivity(context,title,h5Url,intent -> {
            intent.putExtra("web_show_remind_dialog",showDialog);
            // The text extra is only added when non-empty, so order pages carry just the false
            // dialog flag.
            if (!TextUtils.isEmpty(showDialogText)){
                intent.putExtra("web_show_remind_ content",showDialogText);
            }
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        });
    }
}
