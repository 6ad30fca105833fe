/*
 * Runs the checks that must pass before a ride can be hailed from the main screen: network (the
 * open-city list loads), location, city, operating time, announcement and order state. Each
 * check's state sits in one CheckMainStatus object, and this class is registered as its change
 * listener. LiveData observers on HailingMainViewModel move each check between CHECKING, CHECK_OK
 * and CHECK_FAIL. onStatusChanged then either shows the top banner for the highest-priority
 * failure or, once all six pass, closes the banner and initialises the view model once.
 * CheckHandler supplies the delayed retries and the location timeout, and checkMainStatus() starts
 * every check still in NONE.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.CheckMainStatus;
import com.baidu.adt.hmi.taxihailingandroid.network.response.AnnounceResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OpenCityResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adt.hmi.taxihailingandroid.utils.CollectionUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.LocationHelper;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listener for its own CheckMainStatus, so every per-check status change ends up in
 * onStatusChanged with the CheckType that changed.
 */
public class CheckMainStatusManager implements CheckMainStatus.StatusChangeListener {
    /**
     * Holds the status of every CheckType plus the aggregate status. The observers, the handler's
     * timeout and outside callers through getCheckMainStatus all share this one instance.
     */
    private CheckMainStatus checkMainStatus = new CheckMainStatus();
    private HailingMainActivity activity;
    private CheckHandler handler;
    /**
     * Delayed message codes: 0 retries the open-city request after 1 s, 1 retries reverse
     * geocoding after 1 s, and 2 is the 10 s location timeout.
     */
    private final static int MSG_REFRESH_NET = 0;
    private final static int MSG_INIT_CITY_NAME = 1;
    private final static int MSG_NO_LOCATION = 2;
    /**
     * The banner type last shown. showTopMessage compares against it so the same banner and its
     * delayed recheck are not posted again on every status change.
     */
    private CheckMainStatus.CheckType lastShowErrorStatus;
    private HailingMainViewModel hailingMainViewModel;
    /**
     * Last result of checkOpRespTime: 0 while inside operating hours, a millisecond timestamp for
     * today's next start, or -1 or -2. showTopMessage uses only a positive value to schedule a
     * recheck.
     */
    private long opStartTime = 0;
    /**
     * Announcement text kept from the announce observer so the OP_MSG_CHECK banner can show it
     * later.
     */
    private String operateMsg = "";
    /**
     * Makes hailingMainViewModel.init() run at most once, the first time every check reaches
     * CHECK_OK.
     */
    private boolean isFirstInit = true;
    /**
     * A single Runnable instance, so removeCallbacks can cancel a recheck posted earlier before a
     * new one is posted.
     */
    private final Runnable opTimeRecheck = this::checkOpTimeByResp;

    /**
     * The handler is created before observer() runs because the observer callbacks post to and
     * remove from it.
     */
    CheckMainStatusManager(HailingMainActivity activity, HailingMainViewModel hailingMainViewModel) {
        this.activity = activity;
        this.hailingMainViewModel = hailingMainViewModel;
        handler = new CheckHandler(this.hailingMainViewModel, this);
        checkMainStatus.setOnChangeListener(this);
        observer();
    }

    public CheckMainStatus getCheckMainStatus() {
        return checkMainStatus;
    }

    /**
     * Registers six observers tied to the activity's lifecycle; their callbacks are what drive the
     * checks forward.
     */
    private void observer() {
        hailingMainViewModel.getOpenCityList().observe(activity,
                new Observer<ArrayList<OpenCityResponse.Data>>() {
                    @Override
                    public void onChanged(ArrayList<OpenCityResponse.Data> datas) {
                        // A non-empty list means the network check passed, and any pending retry
                        // is cancelled. A null or empty list marks NET_CHECK failed and posts
                        // MSG_REFRESH_NET after 1000 ms. That message requests the list again, so
                        // the retry loop keeps going until a non-empty list arrives.
                        if(datas != null && datas.size() != 0){
                            if(handler != null) {
                                handler.removeMessages(MSG_REFRESH_NET);
                            }
                            checkMainStatus.setStatus(CheckMainStatus.CheckType.NET_CHECK, CheckMainStatus.CheckStatus.CHECK_OK);
                            // Requesting operating time needs both the city list and the city
                            // name. This observer and the city-name observer each check for the
                            // other value, so whichever arrives second sends the request.
                            if(hailingMainViewModel.getCityName().getValue() != null){
                                //有了城市名，可以拉取运营时间
                                hailingMainViewModel.reqAvailableTime();
                            }
                        } else {
                            checkMainStatus.setStatus(CheckMainStatus.CheckType.NET_CHECK, CheckMainStatus.CheckStatus.CHECK_FAIL);
                            handler.sendEmptyMessageDelayed(MSG_REFRESH_NET, 1000);
                        }
                    }
                });
        hailingMainViewModel.getLocationData().observe(activity, new Observer<BDLocation>() {
            @Override
            public void onChanged(BDLocation location) {
                // On a null location LOCATION_CHECK stays as it is, and the pending 10 s
                // MSG_NO_LOCATION timeout is what later marks it failed.
                if(location == null) {
                    //定位失败
                    return;
                }
                //拉取所有城市
                checkMainStatus.setStatus(CheckMainStatus.CheckType.LOCATION_CHECK, CheckMainStatus.CheckStatus.CHECK_OK);
                // Cancels the location timeout, reverse-geocodes the city name, and requests the
                // service areas, passing latitude and longitude as strings.
                handler.removeMessages(MSG_NO_LOCATION);
                reverseCityName();
                hailingMainViewModel.reqAllCityAvailableAreas(location.getLatitude()+"",
                        location.getLongitude()+"");
            }
        });

        hailingMainViewModel.getCityName().observe(activity, new Observer<String>() {
            @Override
            public void onChanged(String city) {
                //有了城市名，可以拉取运营时间
                checkMainStatus.setStatus(CheckMainStatus.CheckType.OP_TIME_CHECK, CheckMainStatus.CheckStatus.CHECKING);
                if(hailingMainViewModel.getOpenCityList().getValue()!=null) {
                    hailingMainViewModel.reqAvailableTime();
                }
                checkOpMsg();
            }
        });

        hailingMainViewModel.getAvailableTime().observe(activity, new Observer<List<OpenCityResponse.Period>>() {
            @Override
            public void onChanged(List<OpenCityResponse.Period> periods) {
                // A null or empty period list is ignored, so OP_TIME_CHECK keeps its earlier
                // status, usually CHECKING.
                if(periods == null || CollectionUtils.isEmpty(periods)){
                    return;
                }
                checkOpTimeByResp();
            }
        });

        hailingMainViewModel.getAnnounce().observe(activity, new Observer<AnnounceResponse>() {
            @Override
            public void onChanged(AnnounceResponse announceResponse) {
                // A null response counts as no announcement. Content is shown only when it is
                // non-empty and state equals 1. It is stored in operateMsg before the failure is
                // set, so a banner shown for OP_MSG_CHECK reads the new text.
                if(announceResponse == null) {
                    checkMainStatus.setStatus(CheckMainStatus.CheckType.OP_MSG_CHECK, CheckMainStatus.CheckStatus.CHECK_OK);
                    return;
                }
                if(announceResponse.data!=null && !TextUtils.isEmpty(announceResponse.data.content)
                        && 1 == announceResponse.data.state) {
                    operateMsg = announceResponse.data.content;
                    checkMainStatus.setStatus(CheckMainStatus.CheckType.OP_MSG_CHECK, CheckMainStatus.CheckStatus.CHECK_FAIL);
                } else {
                    checkMainStatus.setStatus(CheckMainStatus.CheckType.OP_MSG_CHECK, CheckMainStatus.CheckStatus.CHECK_OK);
                }
            }
        });

        hailingMainViewModel.getOrderInProcess().observe(activity, response -> {
            // No response or no data means nothing blocks hailing, so ORDER_CHECK passes.
            if (response == null || response.getData() == null) {
                checkMainStatus.setStatus(CheckMainStatus.CheckType.ORDER_CHECK,
                        CheckMainStatus.CheckStatus.CHECK_OK);
                return;
            }
            // A matching status code marks ORDER_CHECK failed and then reruns checkMainStatus,
            // which starts any checks still in NONE.
            if (TextUtils.equals(response.getData().getStatusCode(), "46")) {
                //有未支付的订单
                checkMainStatus.setStatus(CheckMainStatus.CheckType.ORDER_CHECK,
                        CheckMainStatus.CheckStatus.CHECK_FAIL);
                checkMainStatus();
            } else {
                checkMainStatus.setStatus(CheckMainStatus.CheckType.ORDER_CHECK,
                        CheckMainStatus.CheckStatus.CHECK_OK);
            }
        });
    }

    /**
     * Also the body of opTimeRecheck. Only a result of 0 passes; -1, -2 or a future start
     * timestamp all mark OP_TIME_CHECK failed.
     */
    public void checkOpTimeByResp (){
        opStartTime = checkOpRespTime();
        if (opStartTime == 0) {
            checkMainStatus.setStatus(CheckMainStatus.CheckType.OP_TIME_CHECK, CheckMainStatus.CheckStatus.CHECK_OK);
        } else {
            checkMainStatus.setStatus(CheckMainStatus.CheckType.OP_TIME_CHECK, CheckMainStatus.CheckStatus.CHECK_FAIL);
        }
    }

    /**
     * Does nothing off the main looper, or when the aggregate status is already CHECK_OK.
     * Otherwise it starts each check whose status is still NONE and marks it CHECKING first, so a
     * second call does not start it twice.
     */
    public void checkMainStatus() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if(checkMainStatus.getCheckStatus() == CheckMainStatus.CheckStatus.CHECK_OK){
                return;
            } else {
                // The operating-time check starts only after the network and location checks have
                // both passed, because it needs the city list and a location to resolve the city.
                if (CheckMainStatus.CheckStatus.NONE.equals(checkMainStatus.getStatus(CheckMainStatus.CheckType.OP_TIME_CHECK))
                        && checkMainStatus.getStatus(CheckMainStatus.CheckType.NET_CHECK) == CheckMainStatus.CheckStatus.CHECK_OK
                        && checkMainStatus.getStatus(CheckMainStatus.CheckType.LOCATION_CHECK) == CheckMainStatus.CheckStatus.CHECK_OK) {
                    checkMainStatus.setStatus(CheckMainStatus.CheckType.OP_TIME_CHECK, CheckMainStatus.CheckStatus.CHECKING);
                    checkOpTime();
                }
                // The open-city request is sent 2000 ms after NET_CHECK becomes CHECKING; the list
                // observer then settles the result.
                if (CheckMainStatus.CheckStatus.NONE.equals(checkMainStatus.getStatus(CheckMainStatus.CheckType.NET_CHECK))) {
                    checkMainStatus.setStatus(CheckMainStatus.CheckType.NET_CHECK, CheckMainStatus.CheckStatus.CHECKING);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkNetwork();
                        }
                    }, 2000);
                }
                if (CheckMainStatus.CheckStatus.NONE.equals(checkMainStatus.getStatus(CheckMainStatus.CheckType.LOCATION_CHECK))) {
                    checkMainStatus.setStatus(CheckMainStatus.CheckType.LOCATION_CHECK, CheckMainStatus.CheckStatus.CHECKING);
                    checkLocation();
                }

                // checkCity may put CITY_CHECK back to NONE when data is missing, so a later call
                // can try again.
                if (CheckMainStatus.CheckStatus.NONE.equals(checkMainStatus.getStatus(CheckMainStatus.CheckType.CITY_CHECK))) {
                    checkMainStatus.setStatus(CheckMainStatus.CheckType.CITY_CHECK, CheckMainStatus.CheckStatus.CHECKING);
                    checkCity();
                }
            }
        }
    }

    private void checkNetwork() {
        hailingMainViewModel.reqOpenCityList();
    }

    /**
     * Current CITY_CHECK status, for callers outside this class.
     */
    public CheckMainStatus.CheckStatus getCityCheck() {
        return checkMainStatus.getStatus(CheckMainStatus.CheckType.CITY_CHECK);
    }

    /**
     * Arms the 10 s timeout before asking for a location. The location observer cancels it, so
     * only a location that never arrives turns LOCATION_CHECK into CHECK_FAIL.
     */
    private void checkLocation() {
        handler.sendEmptyMessageDelayed(MSG_NO_LOCATION, 10*1000);
        hailingMainViewModel.refreshPersonLocation();
    }

    /**
     * With no city name yet, reverse geocoding runs and the city-name observer sends the time
     * request. With a city name, the request is sent only if no periods are loaded yet.
     */
    private void checkOpTime() {
        if(hailingMainViewModel.getCityName().getValue()==null) {
            reverseCityName();
        } else if (hailingMainViewModel.getAvailableTime().getValue()==null) {
            hailingMainViewModel.reqAvailableTime();
        }
    }

    /**
     * Requests the announcement for the current city name; the announce observer handles the
     * reply.
     */
    private void checkOpMsg() {
        hailingMainViewModel.reqAnnounce(hailingMainViewModel.getCityName().getValue());
    }

    /**
     * If the city list or city name is missing, the status is reset to NONE and the activity is
     * not notified. Otherwise Util.isInCity decides pass or fail, and sendCheckMessage reports the
     * result to the activity.
     */
    private void checkCity() {
        ArrayList<OpenCityResponse.Data> cities = hailingMainViewModel.getOpenCityList().getValue();
        String cityName = hailingMainViewModel.getCityName().getValue();
        if(cities == null || TextUtils.isEmpty(cityName)){
            checkMainStatus.setStatus(CheckMainStatus.CheckType.CITY_CHECK, CheckMainStatus.CheckStatus.NONE);
            return;
        }
        if(Util.isInCity(hailingMainViewModel.getOpenCityList().getValue(), cityName)){
            checkMainStatus.setStatus(CheckMainStatus.CheckType.CITY_CHECK, CheckMainStatus.CheckStatus.CHECK_OK);
        } else {
            checkMainStatus.setStatus(CheckMainStatus.CheckType.CITY_CHECK, CheckMainStatus.CheckStatus.CHECK_FAIL);
        }
        sendCheckMessage();
    }

    /**
     * The same precondition as checkCity, but without side effects, so onStatusChanged can test it
     * before calling checkCity.
     */
    private boolean checkCityCondition() {
        ArrayList<OpenCityResponse.Data> cities = hailingMainViewModel.getOpenCityList().getValue();
        String cityName = hailingMainViewModel.getCityName().getValue();
        if(cities == null || TextUtils.isEmpty(cityName)){
            return false;
        } else {
            return true;
        }

    }

    /**
     * 返回0表示当前在运营时间内，否则返回今天下一个运营开始时间的时间戳，无可用时段返回-2，出错返回-1
     */
    private long checkOpRespTime() {
        // A null period list returns 0, which callers read as "inside operating hours".
        List<OpenCityResponse.Period> periods = hailingMainViewModel.getAvailableTime().getValue();
        if (periods == null) {
            return 0;
        }
        if (CollectionUtils.isEmpty(periods)) {
            return -2;
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar gives Sunday as 1 through Saturday as 7; this converts it to Monday as 1
        // through Sunday as 7 to compare with the period day strings. For example, Monday (2)
        // becomes 1 and Sunday (1) becomes 7.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        long startTimeStamp = -1;
        try {
            //获取今天是星期几
            if (day == 1) {//如果今天是星期日
                day = 7;
            } else {
                day = day - 1;
            }
            // Smallest gap found so far between a later start and now, with sTimeStr holding that
            // start's original text.
            int sTimeInt = Integer.MAX_VALUE;
            String sTimeStr = "";
            SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
            SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd ");
            SimpleDateFormat sdfResult = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The current time as an HHmmss string, such as 14:30:05 giving "143005", parsed to
            // 143005 below.
            String todayStr = sdf.format(new Date());
            String currentDateStr = dateSdf.format(new Date());
            boolean opTimeOk = false;
            for (OpenCityResponse.Period period : periods) {
                for (String string : period.getDay()) {
                    if (("" + day).equals(string)) {
                        //获取今天的所有运营时段
                        List<OpenCityResponse.HourTime> timeResponses = period.getTime();
                        for (OpenCityResponse.HourTime timeResponse : timeResponses) {
                            String sTimeIntStr1 = timeResponse.getStartTime();
                            String eTimeIntStr1 = timeResponse.getEndTime();
                            // Removing colons lets "09:00:00" become 90000 and compare numerically
                            // with the HHmmss integer. With now at 143005 and a period from
                            // 09:00:00 to 18:00:00, 90000 <= 143005 <= 180000, so the time is
                            // inside operating hours.
                            sTimeIntStr1 = sTimeIntStr1.replaceAll(":", "");
                            eTimeIntStr1 = eTimeIntStr1.replaceAll(":", "");
                            //转为int
                            try {
                                int todayInt = Integer.parseInt(todayStr);
                                int intSTime = Integer.parseInt(sTimeIntStr1);
                                int intETime = Integer.parseInt(eTimeIntStr1);
                                if (intSTime <= todayInt && intETime >= todayInt) {
                                    opTimeOk = true;
                                    break;
                                } else if (intSTime > todayInt ) {
                                    // A difference of HHmmss integers is not a real duration. But
                                    // for a fixed current time it grows with the start value, so
                                    // the smallest gap still picks the earliest upcoming start.
                                    if(sTimeInt > (intSTime - todayInt)) {
                                        sTimeInt = intSTime - todayInt;
                                        sTimeStr = timeResponse.getStartTime();
                                    }
                                }
                            } catch (Exception e) {
                                // 时间格式不正确，跳过该时段
                            }
                        }
                        // After the day string that matches today, the rest of that period's day
                        // list is skipped and the scan moves to the next period.
                        break;
                    }
                }
                // Stops scanning the remaining periods once the current time falls inside a slot.
                if (opTimeOk) {
                    break;
                }
            }
            if (opTimeOk) {
                startTimeStamp = 0;
            } else {
                // No slot starts later today, so -2 is returned.
                if(TextUtils.isEmpty(sTimeStr)){
                    startTimeStamp = -2;
                } else {
                    // The date prefix ends with a space so that it plus the original start text
                    // fits "yyyy-MM-dd HH:mm:ss". A start without seconds fails to parse, reaches
                    // the outer catch, and leaves -1.
                    String timeStr = currentDateStr + sTimeStr;
                    Date date = sdfResult.parse(timeStr);
                    startTimeStamp = date.getTime();
                }
            }
        } catch (Exception e) {
            // 出错时返回-1
        }
        return startTimeStamp;
    }

    /**
     * Without a known location this does nothing. The result arrives through listener.
     */
    public void reverseCityName() {
        BDLocation location = hailingMainViewModel.getLocationData().getValue();
        if (location == null) {
            return;
        }
        LocationHelper.getInstance().getCityByLocation(location.getLatitude(), location.getLongitude(),
                listener);
    }

    /**
     * On success the city name and address are set with postValue, so their observers run later on
     * the main thread. On failure MSG_INIT_CITY_NAME calls reverseCityName again after 1 s, and
     * this repeats until a lookup succeeds.
     */
    LocationHelper.OnGetGeoResultListener listener = new LocationHelper.OnGetGeoResultListener() {
        @Override
        public boolean onGetResult(ReverseGeoCodeResult result) {
            if(result != null && result.error == SearchResult.ERRORNO.NO_ERROR){
                hailingMainViewModel.getCityName().postValue(result.getAddressDetail().city);
                hailingMainViewModel.getAddress().postValue(result.getAddress());
                return true;
            } else {
                handler.sendEmptyMessageDelayed(MSG_INIT_CITY_NAME, 1000);
            }
            return false;
        }
    };

    @Override
    public void onStatusChanged(CheckMainStatus.CheckType checkType) {
        // If any of the six checks is not CHECK_OK, the aggregate becomes CHECKING and the banner
        // is refreshed. checkCity runs only when its data is present and CITY_CHECK is NONE. It is
        // also skipped when the change came from CITY_CHECK itself, because checkCity sets that
        // status and would call back into this method.
        if (checkMainStatus.getStatus(CheckMainStatus.CheckType.LOCATION_CHECK) != CheckMainStatus.CheckStatus.CHECK_OK ||
                checkMainStatus.getStatus(CheckMainStatus.CheckType.NET_CHECK) != CheckMainStatus.CheckStatus.CHECK_OK ||
                checkMainStatus.getStatus(CheckMainStatus.CheckType.OP_TIME_CHECK) != CheckMainStatus.CheckStatus.CHECK_OK ||
                checkMainStatus.getStatus(CheckMainStatus.CheckType.OP_MSG_CHECK) != CheckMainStatus.CheckStatus.CHECK_OK ||
                checkMainStatus.getStatus(CheckMainStatus.CheckType.CITY_CHECK) != CheckMainStatus.CheckStatus.CHECK_OK ||
                checkMainStatus.getStatus(CheckMainStatus.CheckType.ORDER_CHECK) != CheckMainStatus.CheckStatus.CHECK_OK
        ) {
            checkMainStatus.setCheckStatus(CheckMainStatus.CheckStatus.CHECKING);
            if (checkCityCondition() && CheckMainStatus.CheckStatus.NONE.equals(checkMainStatus.getStatus(CheckMainStatus.CheckType.CITY_CHECK))
                    && checkType != CheckMainStatus.CheckType.CITY_CHECK) {
                checkCity();
            }
            showTopMessage();

        } else {
            // The first time all checks pass, init() runs only if no in-process order value has
            // been loaded.
            if(isFirstInit) {
                isFirstInit = false;
                if(hailingMainViewModel.getOrderInProcess().getValue() == null) {
                    hailingMainViewModel.init();
                }
            }
            // Any non-normal banner is closed once everything passes.
            if(!TopViewManager.MessageType.Normal.equals(activity.topViewManager.msgType)) {
                activity.topViewManager.close();
            }
            checkMainStatus.setCheckStatus(CheckMainStatus.CheckStatus.CHECK_OK);
        }

    }

    /**
     * CHECKING and NONE give no activity callback; only a final city result does.
     */
    private void sendCheckMessage() {
        if(CheckMainStatus.CheckStatus.CHECK_FAIL == checkMainStatus.getStatus(CheckMainStatus.CheckType.CITY_CHECK)){
            activity.onCityCheckFail();
        } else if(CheckMainStatus.CheckStatus.CHECK_OK == checkMainStatus.getStatus(CheckMainStatus.CheckType.CITY_CHECK)){
            activity.onCityCheckOk();
        }
    }

    /**
     * A null priority clears lastShowErrorStatus, so a later failure of the same type is shown
     * again instead of being skipped.
     */
    public void showTopMessage() {
        CheckMainStatus.CheckType priorityType = getShowPriorityType();
        if (priorityType == null) {
            lastShowErrorStatus = null;
            return;
        }
        if (priorityType == lastShowErrorStatus) {
            return;
        }
        lastShowErrorStatus = getShowPriorityType();
        switch (lastShowErrorStatus) {
            case NET_CHECK:
                activity.topViewManager.show("当前网络不可用，请检查你的网络设置", TopViewManager.MessageType.NoNet);
                break;
            case LOCATION_CHECK:
                activity.topViewManager.show("定位中...", TopViewManager.MessageType.NoLocation);
                break;
            case CITY_CHECK:
                activity.topViewManager.show("由于法律法规要求，当前Apollo GO只能在自动驾驶区域内提供约车服务，建议您到服务开通区域进行体验", TopViewManager.MessageType.NoOperateCity);
                break;
            case OP_TIME_CHECK:
                activity.topViewManager.show("当前不在运营时间", TopViewManager.MessageType.NoOperateTime);
                // A recheck is scheduled 100 ms after the next start time. For example, a start
                // five minutes away gives a delay of 300100 ms. Removing the earlier callback
                // keeps only one recheck pending.
                long timeBetween = opStartTime - System.currentTimeMillis();
                if (opStartTime > 0 && timeBetween > 0) {
                    handler.removeCallbacks(opTimeRecheck);
                    handler.postDelayed(opTimeRecheck, timeBetween + 100);
                }
                break;
            case OP_MSG_CHECK:
                activity.topViewManager.show(operateMsg, TopViewManager.MessageType.OpMsg);
                break;
            case ORDER_CHECK:
                //存在一单未支付的订单，不能叫车
                OrderDetailResponse orderDetailResponse = hailingMainViewModel.getOrderInProcess().getValue();
                // The banner gets the order number, payable amount and signature as parameters;
                // without order data no banner is shown.
                if(orderDetailResponse!=null && orderDetailResponse.getData()!=null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("order_id", orderDetailResponse.getData().getOrderNo());
                    params.put("price", String.valueOf(orderDetailResponse.getData().getCustomerPayAmount()));
                    params.put("sign", orderDetailResponse.getData().getRsaSign());
                    activity.topViewManager.show("您还有一笔未支付的行程订单",
                            TopViewManager.MessageType.HasUnPayOrder, params);
                }
                break;
        }
    }

    /**
     * Priority order: network, order, location, city, announcement, operating time. The first
     * CHECK_FAIL wins, and CHECKING or NONE never produce a banner.
     */
    private CheckMainStatus.CheckType getShowPriorityType() {

        if(checkMainStatus.getStatus(CheckMainStatus.CheckType.NET_CHECK) == CheckMainStatus.CheckStatus.CHECK_FAIL) {
            return CheckMainStatus.CheckType.NET_CHECK;
        }
        if(checkMainStatus.getStatus(CheckMainStatus.CheckType.ORDER_CHECK) == CheckMainStatus.CheckStatus.CHECK_FAIL) {
            return CheckMainStatus.CheckType.ORDER_CHECK;
        }
        if(checkMainStatus.getStatus(CheckMainStatus.CheckType.LOCATION_CHECK) == CheckMainStatus.CheckStatus.CHECK_FAIL) {
            return CheckMainStatus.CheckType.LOCATION_CHECK;
        }
        if(checkMainStatus.getStatus(CheckMainStatus.CheckType.CITY_CHECK) == CheckMainStatus.CheckStatus.CHECK_FAIL) {
            return CheckMainStatus.CheckType.CITY_CHECK;
        }
        if(checkMainStatus.getStatus(CheckMainStatus.CheckType.OP_MSG_CHECK) == CheckMainStatus.CheckStatus.CHECK_FAIL) {
            return CheckMainStatus.CheckType.OP_MSG_CHECK;
        }
        if(checkMainStatus.getStatus(CheckMainStatus.CheckType.OP_TIME_CHECK) == CheckMainStatus.CheckStatus.CHECK_FAIL) {
            return CheckMainStatus.CheckType.OP_TIME_CHECK;
        }

        return null;

    }

    /**
     * 仅用于测试
     */
    public boolean opTest() {
        // Recomputes the operating-time status, then returns true only if the aggregate status is
        // CHECK_OK.
        checkOpTimeByResp();
        if (CheckMainStatus.CheckStatus.CHECK_OK.equals(checkMainStatus.getCheckStatus())) {
            return true;
        }
        return false;
    }

    /**
     * This cancels the three delayed messages (the open-city retry, the reverse-geocode retry and
     * the location timeout) and the pending operating-time recheck.
     */
    public void clearMessage() {
        if(handler != null) {
            handler.removeMessages(MSG_REFRESH_NET);
            handler.removeMessages(MSG_INIT_CITY_NAME);
            handler.removeMessages(MSG_NO_LOCATION);
            handler.removeCallbacks(opTimeRecheck);
        }
    }

    /**
     * Static, with weak references, so queued messages do not keep the manager or view model
     * alive; a cleared reference makes a message a no-op. The no-argument Handler constructor
     * binds it to the looper of the thread that builds the manager.
     */
    public static class CheckHandler extends Handler {
        WeakReference<HailingMainViewModel> hailingMainViewModelWeakReference;
        WeakReference<CheckMainStatusManager> checkFailViewManagerWeakReference;

        CheckHandler(HailingMainViewModel hailingMainViewModel, CheckMainStatusManager checkFailViewManager) {
            hailingMainViewModelWeakReference = new WeakReference<>(hailingMainViewModel);
            checkFailViewManagerWeakReference = new WeakReference<>(checkFailViewManager);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Requests the city list again; the list observer reschedules this message if the
                // result is still empty.
                case MSG_REFRESH_NET:
                    if (hailingMainViewModelWeakReference != null) {
                        HailingMainViewModel model = hailingMainViewModelWeakReference.get();
                        if (model == null) {
                            return;
                        }
                        model.reqOpenCityList();
                    }
                    break;
                // Retries reverse geocoding; the listener posts this message again on another
                // failure.
                case MSG_INIT_CITY_NAME:
                    if (checkFailViewManagerWeakReference != null) {
                        CheckMainStatusManager checkFailViewManager = checkFailViewManagerWeakReference.get();
                        if (checkFailViewManager == null) {
                            return;
                        }
                        checkFailViewManager.reverseCityName();
                    }
                    break;
                // The location timeout. Marking LOCATION_CHECK failed brings up the location
                // banner through the priority order, unless a network or order failure ranks
                // higher.
                case MSG_NO_LOCATION:
                    CheckMainStatusManager checkFailViewManager = checkFailViewManagerWeakReference.get();
                    if (checkFailViewManager != null) {
                        checkFailViewManager.checkMainStatus.setStatus(CheckMainStatus.CheckType.LOCATION_CHECK, CheckMainStatus.CheckStatus.CHECK_FAIL);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
