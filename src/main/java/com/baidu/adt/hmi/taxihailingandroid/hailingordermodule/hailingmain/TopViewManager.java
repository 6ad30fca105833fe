/*
 * Drives the top banner of the main hailing screen: it binds views, wires click actions, and shows
 * one status message at a time in a styled box. The constructor looks up views first, then fills
 * the greeting and registers the view-model observers in contentInit, so no message can arrive
 * before the views exist. Messages come from three places: those observers, onStatusChange
 * reacting to the current order status, and outside callers using show with a MessageType. Every
 * show call goes through the three-argument overload, which records the type in msgType and uses
 * it to stop plain messages from replacing warnings while the main status check has not passed.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.bus.RoboBusActivity;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.CheckMainStatus;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.op.OpListActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.OrderDetailActivity;
import com.baidu.adt.hmi.taxihailingandroid.utils.CityUtils;
import com.baidu.location.BDLocation;

import java.util.Map;

/**
 * 顶部view
 */
public class TopViewManager {

    /**
     * Visual categories of a banner message; each value picks its own icon, colours, close button
     * and optional tap action in show.
     */
    enum MessageType {
        Normal,
        NoNet,
        OpMsg,
        NoLocation,
        NoOperateTime,
        NoOperateCity,
        HasUnPayOrder,
    }
    /**
     * Fixed banner texts; HAS_REC is shown whenever a start station has been recommended or the
     * order is in START_STATION.
     */
    public final static String HAS_REC = "Hi，已为你选择最佳上车站点~";
    public final static String NO_REC = "Hi，附近无可推荐站点~";
    public final static String NO_AREA = "附近无运营站点，请到运营区域内约车";

    HailingMainViewModel hailingMainViewModel;

    View topRootView;
    private ImageView ivPortrait;// 头像
    private ImageView ivTalk;// 聊天icon
    private ImageView ivTopHint;// top内的talk icon
    private ImageView ivBack;
    private TextView tvTopContent;
    private ImageView ivTopClose;// 位置叉叉
    private View llTopContent;
    private View llTopContentL;
    private TextView tvTopMsgHint;
    private ImageView ivTopMsgArrow;
    TextView tvTopTalk;
    View tvLogo;
    View tabLayout;
    private View tabBus;

    HailingMainActivity activity;
    /**
     * Type of the last message that show accepted; null until the first one, and not reset by
     * close, so a hidden warning still blocks plain messages while the check fails.
     */
    public MessageType msgType;
    private boolean isDetail = false;



    public TopViewManager(@NonNull HailingMainActivity activity, @NonNull HailingMainViewModel hailingMainViewModel) {

        this.hailingMainViewModel = hailingMainViewModel;
        this.activity = activity;

        //region 获取view
        topRootView = activity.findViewById(R.id.fl_top);
        ivPortrait = activity.findViewById(R.id.iv_portrait);
        ivTalk = activity.findViewById(R.id.iv_talk);
        ivTopHint = activity.findViewById(R.id.iv_top_hint);
        ivBack = activity.findViewById(R.id.iv_back);
        tvTopContent = activity.findViewById(R.id.tv_top_content);
        ivTopClose = activity.findViewById(R.id.iv_top_close);
        llTopContent = activity.findViewById(R.id.ll_top_content);
        llTopContentL = activity.findViewById(R.id.ll_top_content_l);
        tvTopMsgHint = activity.findViewById(R.id.tv_top_msg_hint);
        ivTopMsgArrow = activity.findViewById(R.id.iv_top_msg_arrow);
        tvTopTalk = activity.findViewById(R.id.tv_top_talk);
        tvLogo = activity.findViewById(R.id.tv_logo);
        tabLayout = activity.findViewById(R.id.ll_switch_bar);
        tabBus = activity.findViewById(R.id.tab_bus);
        //endregion
        tabBus.setOnClickListener(v -> {
            activity.startActivity(new Intent(activity, RoboBusActivity.class));
        });

        //region 事件处理
        ivPortrait.setOnClickListener(v -> {
            activity.showUserInfo();
        });
        ivTalk.setOnClickListener(v -> {
            OpListActivity.startNewActivity(activity, hailingMainViewModel.getCityName().getValue());
        });
        ivTopClose.setOnClickListener(v -> {
            llTopContent.setVisibility(View.GONE);
        });
        //endregion

        //region 初始化文字及内容view
        setUserName();
        contentInit(activity);
        //endregion
    }

    /**
     * Greets the user by the last four digits of the stored phone number, or shows a login prompt.
     * Only an 11-character number qualifies: substring(7, 11) takes indexes 7 to 10, so
     * "13800001234" yields "1234". An empty, null or other-length value falls back to the prompt.
     */
    public void setUserName() {
        String item = LoginRepository.getInstance().getUserPhoneNum();// 获取完整手机号
        if(!TextUtils.isEmpty(item) && item.length() == 11){
            tvTopTalk.setText(String.format("Hi, 尾号%s", LoginRepository.getInstance().getUserPhoneNum().substring(7, 11)));
        } else {
            tvTopTalk.setText("请登录");
        }
    }


    /**
     * 监听各个status的变化。
     * @param activity HailingMainActivity
     */
    private void contentInit(@NonNull HailingMainActivity activity) {
        // Each city-list update registers a one-shot location observer; after the first non-null
        // location it removes itself, and in a city with a bus service it swaps the greeting and
        // logo for the service tab bar.
        hailingMainViewModel.getOpenCityList().observe(activity, e -> {
            hailingMainViewModel.getLocationData().observe(activity, new Observer<BDLocation>() {
                @Override
                public void onChanged(BDLocation location) {
                    if (location != null) {
                        // Removal happens before the bus check, so later locations never restyle
                        // the bar, whatever the city.
                        hailingMainViewModel.getLocationData().removeObserver(this);
                        if(CityUtils.hasBus()) {
                            topRootView.setBackgroundResource(R.drawable.white_bottom_corner_16);
                            tvTopTalk.setVisibility(View.GONE);
                            tvLogo.setVisibility(View.GONE);
                            tabLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        });

        hailingMainViewModel.getToStartTime().observe(activity, time -> {
            // Only the waiting-for-car state turns this value into a message; in other states
            // changes are ignored.
            if (TaxiHailingStatus.WAIT_CAR == hailingMainViewModel.getTaxiHailingStatus().getValue()) {
                // Integer division turns values above 60 into whole units and clamps the rest to
                // 1: 150 gives 2, while 45 and 60 both give 1.
                if (time > 60) {
                    time = time / 60;
                } else {
                    time = 1;
                }
                show(String.format("请您到起点站点上车，车辆预计%d分钟后到达起点~", time));
            }
        });

        // Each walk-time value adds a one-shot observer on the evaluate time; LiveData delivers
        // the current evaluate value at once if it has one, so both numbers are paired in a single
        // message.
        hailingMainViewModel.getWalkToStartTime().observe(activity, walkTimePlan -> {
            hailingMainViewModel.getEvaluateTime().observe(activity, new Observer<Integer>() {
                @Override
                public void onChanged(Integer evaluateTimePlan) {
                    if (TaxiHailingStatus.END_STATION == hailingMainViewModel.getTaxiHailingStatus().getValue()) {
                        int walkMinutes;
                        // Same rounding as for the car time: 300 gives 5 minutes, 61 gives 1,
                        // anything up to 60 gives 1.
                        if (walkTimePlan > 60) {
                            walkMinutes = walkTimePlan / 60;
                        } else {
                            walkMinutes = 1;
                        }
                        if (evaluateTimePlan > 60) {
                            evaluateTimePlan = evaluateTimePlan / 60;
                        } else {
                            evaluateTimePlan = 1;
                        }
                        show(String.format("从现在出发，预计%d分钟步行到站点，%d分钟后到达终点", walkMinutes, evaluateTimePlan));
                    }
                    // Removed after the first callback even when the status is not END_STATION, so
                    // a later evaluate change alone shows nothing until a new walk time arrives.
                    hailingMainViewModel.getEvaluateTime().removeObserver(this);
                }
            });
        });

        // 如果起点站推荐成功，提示用户上车请步行
        hailingMainViewModel.getStartStationInfo().observe(activity, response -> {
            if (response != null) {
                show(HAS_REC);
            }
        });

    }

    /**
     * 根据不同状态执行不同动作
     */
    public void onStatusChange() {
        // Exits when the status LiveData or its value is null, because the switch in onStatus
        // cannot take a null enum.
        if (hailingMainViewModel.getTaxiHailingStatus() == null || hailingMainViewModel.getTaxiHailingStatus().getValue() == null) {
            return;
        }
        onStatus(hailingMainViewModel.getTaxiHailingStatus().getValue());
    }

    /**
     * Maps each order status to its banner text; END_STATION shows nothing here and only asks the
     * activity for the walk and trip times, whose values the observers in contentInit render when
     * they change.
     */
    private void onStatus(TaxiHailingStatus status) {
        switch (status) {
            case START_STATION:
                // 提示用户上车请步行
                show(HAS_REC);
                break;
            case END_STATION:
                // 获取步行、评估时间
                activity.getWalkAndEvaluateRoutePlanTime();
                break;
            case WAIT_TAKE_ORDER:
                // 正在为你寻找附近的自动驾驶汽车...
                show("正在为你寻找附近的自动驾驶汽车...");
                break;
            case WAIT_CAR:
                // 无人车正在向站点驶来，请您尽快前往站点乘车
                show("无人车正在向站点驶来，请您尽快前往站点乘车");
                // The message is shown before the route request, so the user sees text at once;
                // the arrival-time message from the toStartTime observer may replace it later.
                activity.getRoutePlanTime();
                break;
            case WAIT_OVER_TIME:
                // 十分抱歉，未找到可用的自动驾驶车辆，请稍后呼叫
                show("十分抱歉，未找到可用的自动驾驶车辆，请稍后呼叫");
                break;
            case ARRIVE_START:
                // 请尽快抵达上车站点，车辆到达上车点后只可等待10分钟
                show("请尽快抵达上车站点，车辆到达上车点后只可等待10分钟");
                break;
            case DRIVING:
                // 欢迎乘车，上车后可在座位前方的智能显示屏查看实时的行车路线哦~
                show("欢迎乘车，上车后可在座位前方的智能显示屏查看实时的行车路线哦~");
                break;
            case NEED_PAY:
                // 车辆已到达，请确认带好随身物品，下车时注意安全，记得完成支付~
                show("车辆已到达，请确认带好随身物品，下车时注意安全，记得完成支付~");
                break;
            case ENDING:
            case FINISH:
                // 车辆已到达终点站点~
                show("车辆已到达终点站点~");
                break;
            default:
                break;
        }
    }

    /**
     * Shorthand for a plain message; it goes through the same filtering as typed messages.
     */
    public void show(String content) {
        show(content, MessageType.Normal);
    }

    public void show(String content, MessageType type) {
        show(content, type, null);
    }

    public void show(String content, MessageType type, Map<String, String> paramsMap) {
        // While isDetail is true every message is dropped and the banner keeps its current state.
        if (isDetail) {
            return;
        }
        //检查未通过时，普通信息不覆盖当前的非普通信息
        if (MessageType.Normal.equals(type) &&
                !CheckMainStatus.CheckStatus.CHECK_OK.equals(activity.checkMainStatusManager.getCheckMainStatus().getCheckStatus())) {
            // A plain message is rejected only while the check is not CHECK_OK and a non-plain
            // message is the latest recorded one; with no earlier message (null) it passes.
            if (!MessageType.Normal.equals(msgType) && msgType != null) {
                return;
            }
        }
        msgType = type;
        // Accepted messages always reopen the banner, even if the user closed it with the cross.
        ivPortrait.setClickable(true);

        llTopContent.setVisibility(View.VISIBLE);
        tvTopContent.setText(content);
        switch (type) {
            case Normal:
                ivTopHint.setImageDrawable(activity.getResources().getDrawable(R.drawable.talk_white));
                tvTopContent.setTextColor(0xFF2A3E64);
                llTopContent.setBackground(activity.getResources().getDrawable(R.drawable.top_message_white_bg));
                llTopContentL.setBackground(activity.getResources().getDrawable(R.drawable.white_corner_15));
                ivTopClose.setVisibility(View.VISIBLE);
                ivTopClose.setImageResource(R.drawable.icon_main_top_dialog_grey);
                tvTopMsgHint.setVisibility(View.GONE);
                ivTopMsgArrow.setVisibility(View.GONE);
                // Setting clickable to false keeps a listener attached by an earlier unpaid-order
                // or operating-time message from firing; the listener itself stays attached.
                llTopContent.setClickable(false);
                break;
            case HasUnPayOrder:
                ivTopHint.setImageDrawable(activity.getResources().getDrawable(R.drawable.talk_white_other));
                tvTopContent.setTextColor(Color.WHITE);
                llTopContent.setBackground(activity.getResources().getDrawable(R.drawable.top_message_orange_bg));
                llTopContentL.setBackground(activity.getResources().getDrawable(R.drawable.orange_corner_15));
                ivTopClose.setVisibility(View.GONE);
                tvTopMsgHint.setVisibility(View.VISIBLE);
                tvTopMsgHint.setText("去支付");
                ivTopMsgArrow.setVisibility(View.VISIBLE);
                // Clickable is set before the listener; the banner then opens the detail page of
                // the order currently in progress, read from the view model at tap time.
                llTopContent.setClickable(true);
                llTopContent.setOnClickListener(v -> OrderDetailActivity.start(activity, activity.hailingMainViewModel.getOrderInProcess().getValue().getData().getOrderNo()));
                break;
            case OpMsg:
                ivTopHint.setImageDrawable(activity.getResources().getDrawable(R.drawable.talk_white_other));
                tvTopContent.setTextColor(Color.WHITE);
                llTopContent.setBackground(activity.getResources().getDrawable(R.drawable.top_message_orange_bg));
                llTopContentL.setBackground(activity.getResources().getDrawable(R.drawable.orange_corner_15));
                ivTopClose.setVisibility(View.VISIBLE);
                ivTopClose.setImageResource(R.drawable.icon_main_top_dialog_white);
                tvTopMsgHint.setVisibility(View.GONE);
                ivTopMsgArrow.setVisibility(View.GONE);
                llTopContent.setClickable(false);
                break;
            case NoNet:
                ivTopHint.setImageDrawable(activity.getResources().getDrawable(R.drawable.talk_white_other));
                tvTopContent.setTextColor(Color.WHITE);
                llTopContent.setBackground(activity.getResources().getDrawable(R.drawable.top_message_red_bg));
                llTopContentL.setBackground(activity.getResources().getDrawable(R.drawable.red_corner_15));
                ivTopClose.setVisibility(View.GONE);
                tvTopMsgHint.setVisibility(View.GONE);
                ivTopMsgArrow.setVisibility(View.GONE);
                llTopContent.setClickable(false);
                break;
            case NoLocation:
                ivTopHint.setImageDrawable(activity.getResources().getDrawable(R.drawable.talk_white));
                tvTopContent.setTextColor(0xFF2A3E64);
                llTopContent.setBackground(activity.getResources().getDrawable(R.drawable.top_message_white_bg));
                llTopContentL.setBackground(activity.getResources().getDrawable(R.drawable.white_corner_15));
                ivTopClose.setVisibility(View.GONE);
                tvTopMsgHint.setVisibility(View.GONE);
                ivTopMsgArrow.setVisibility(View.GONE);
                llTopContent.setClickable(false);
                break;
            case NoOperateCity:
                ivTopHint.setImageDrawable(activity.getResources().getDrawable(R.drawable.talk_white_other));
                tvTopContent.setTextColor(Color.WHITE);
                llTopContent.setBackground(activity.getResources().getDrawable(R.drawable.top_message_orange_bg));
                llTopContentL.setBackground(activity.getResources().getDrawable(R.drawable.orange_corner_15));
                ivTopClose.setVisibility(View.VISIBLE);
                ivTopClose.setImageResource(R.drawable.icon_main_top_dialog_white);
                tvTopMsgHint.setVisibility(View.GONE);
                ivTopMsgArrow.setVisibility(View.GONE);
                llTopContent.setClickable(false);
                break;
            case NoOperateTime:
                ivTopHint.setImageDrawable(activity.getResources().getDrawable(R.drawable.talk_white_other));
                tvTopContent.setTextColor(Color.WHITE);
                llTopContent.setBackground(activity.getResources().getDrawable(R.drawable.top_message_orange_bg));
                llTopContentL.setBackground(activity.getResources().getDrawable(R.drawable.orange_corner_15));
                ivTopClose.setVisibility(View.GONE);
                tvTopMsgHint.setVisibility(View.VISIBLE);
                tvTopMsgHint.setText("查看运营时间");
                ivTopMsgArrow.setVisibility(View.VISIBLE);
                // Shows a hint label and arrow and makes the banner clickable, like the
                // unpaid-order case.
                llTopContent.setClickable(true);
                llTopContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
            default:
                break;
        }
    }
    /**
     * Shakes the banner sideways through -20, 0, 20 and 0 pixels in 500 ms with a bounce; one
     * repeat makes it play twice, about one second in total.
     */
    public void leftRightAnimate() {
        ObjectAnimator p = ObjectAnimator.ofFloat(llTopContent, "translationX", -20f, 0f, 20f, 0f);
        p.setDuration(500);
        p.setInterpolator(new BounceInterpolator());//指定插值器BounceInterpolator
        p.setRepeatCount(1);
        p.setStartDelay(0);
        p.start();
    }

    public void close() {
        llTopContent.setVisibility(View.GONE);
    }

    /**
     * Returns the talk icon's window position moved up and left by its own measured size, e.g. an
     * icon at (900, 120) sized 60×60 gives (840, 60). Before layout the measured size is 0, so the
     * raw position comes back.
     */
    public int[] getOpBoxPos(){
        int[] screen = new int[2];
        ivTalk.getLocationInWindow(screen);
        screen[0] -=  ivTalk.getMeasuredWidth();
        screen[1] -= ivTalk.getMeasuredHeight();
        return screen;
    }

    /**
     * Reports banner visibility only; msgType is not consulted.
     */
    public boolean isShow() {
        return llTopContent.getVisibility() == View.VISIBLE;
    }

}
