/*
 * Runs the main ride-hailing screen. It builds a set of view managers that all share one
 * HailingMainViewModel, then observes two of the view model's LiveData streams: hailing status and
 * order detail. While requestStatus is true, HailingHandler asks for order detail every five
 * seconds. Each detail's status code is mapped to a TaxiHailingStatus, and each status change
 * first notifies the top, bottom and map managers and then runs that status's side effects. The
 * activity also reacts to login, payment and bus events, and to results from station pickers, QR
 * scanning, peer verification and the location settings screen.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.constant.MainConstant;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CarLocationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.pay.PayManager;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.peersinfoverify.PeersInfoVerifyActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginManager;
import com.baidu.adt.hmi.taxihailingandroid.utils.DialogUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.LocationHelper;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.apollon.utils.support.ViewHelper;
import com.baidu.maas.HaiLingMainActivityItel;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.PermissionUtils;

import java.lang.ref.WeakReference;

/**
 * Acts as the pay, login and HaiLingMainActivityItel callback target. onCreate registers it as
 * pay, login and bus listener, and onDestroy removes each of those registrations.
 */
@Deprecated
public class HailingMainActivity extends BaseActivity implements PayManager.RemotePayLis,
        LoginManager.OnLoginListener, HaiLingMainActivityItel {

    /**
     * Each manager receives this activity and the shared view model in init and is null before
     * init runs, which is why onDestroy, onPause and onResume check some of them for null.
     */
    protected TopViewManager topViewManager;

    protected MiddleViewManager middleViewManager;

    protected BottomViewManager bottomViewManager;

    protected MapViewManager mapViewManager;

    protected CheckMainStatusManager checkMainStatusManager;

    protected UserViewManager userViewManager;

    protected EvaluateInfoViewManager evaluateInfoViewManager;

    protected HailingMainViewModel hailingMainViewModel;

    public HailingMainFloatManager floatManager;

    /**
     * Request code for the location settings screen. Any result carrying it re-runs the login
     * check, whatever the result code.
     */
    private static final int REQ_CODE_OPEN = 1315;

    private DrawerLayout drawerLayout;

    private View contentShadow;

    /**
     * True from onDrawerOpened until onDrawerClosed, so a drawer that is only partly dragged open
     * still counts as false.
     */
    private boolean expand;

    /**
     * Created in init; it carries the WHAT_ORDER polling loop and is cleared in onDestroy.
     */
    protected Handler handler;
    /**
     * Message code that drives order-detail polling; HailingHandler reacts to no other code.
     */
    public static final int WHAT_ORDER = 0;

    /**
     * 是否处于请求状态
     *
     * @return true请求  false未请求
     */
    protected boolean requestStatus = false;

    @Override
    public HailingMainViewModel getMaasViewModel() {
        return hailingMainViewModel;
    }

    public boolean isRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(boolean requestStatus) {
        this.requestStatus = requestStatus;
    }

    /**
     * NEW_TASK together with CLEAR_TASK leaves this activity as the only one in a fresh task.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HailingMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Logs out before starting the activity, so the new instance's checkLogin sees no login and
     * goes down the onLogout path.
     */
    public static void startLoginActivityWithNewTask() {
        LoginManager.logout();
        Application appContext = Util.getApplication();
        Intent intent = new Intent(appContext, HailingMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNoTitle();
        // The login listener is added before init, and the pay and bus registrations after it.
        // onUserInfoPerfect uses bottomViewManager, so bus events must not arrive before the
        // managers exist.
        LoginManager.addListener(this);
        init();
        PayManager.getInstance().addLis(this);
        BusUtils.register(this);
    }

    public void setNoTitle() {
        setTitle("自动驾驶出租");
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_hailing_main;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reused instances re-check login, because the session may have ended while the activity
        // sat in the back stack; the user panel is closed on every new intent.
        if (Util.notLogin()) {
            onLogout();
        }
        userViewManager.close();
    }

    /**
     * Refreshes both the name in the top bar and the user panel, so login and logout paths keep
     * them in sync.
     */
    public void userInfoRefresh() {
        topViewManager.setUserName();
        userViewManager.userInfoRefresh();
    }

    /**
     * init locks the drawer against user swipes, so these two methods move it from code.
     */
    public void open() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    public void close() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    private long exitTime = 0;

    /**
     * Switches the map to the country-wide view and tells the bottom panel that there is no
     * serviceable city area.
     */
    public void onCityCheckFail() {
        mapViewManager.mapShowStatus.postValue(MapStatusManager.MapShowStatus.COUNTRY);
        bottomViewManager.onNoCityArea();
    }

    public void onCityCheckOk() {
        // Switches to CITY only when the map has no status yet (null or NONE) and the view model
        // already knows the user is outside the city area. A null area value leaves the map as it
        // is.
        if ((mapViewManager.mapShowStatus.getValue() == null ||
                MapStatusManager.MapShowStatus.NONE == mapViewManager.mapShowStatus.getValue()) &&
                (hailingMainViewModel.getIsInCityArea().getValue() != null
                        && !hailingMainViewModel.getIsInCityArea().getValue())) {
            mapViewManager.mapShowStatus.postValue(MapStatusManager.MapShowStatus.CITY);
        }
    }

    private void observe() {
        // Every non-null status first notifies the bottom, top and map managers, and only then
        // runs the status-specific steps below.
        hailingMainViewModel.getTaxiHailingStatus().observe(this, taxiHailingStatus -> {
            if (taxiHailingStatus != null) {
                bottomViewManager.onStatusChange();
                topViewManager.onStatusChange();
                mapViewManager.onStatusChange();
                switch (taxiHailingStatus) {
                    // Posting INIT makes this observer run again later with INIT, which clears
                    // order messages and asks whether an order is still in progress.
                    case FINISH:
                        setRequestStatus(false);
                        evaluateInfoViewManager.close();
                        hailingMainViewModel.getTaxiHailingStatus().postValue(TaxiHailingStatus.INIT);
                        break;
                    case ENDING:
                        setRequestStatus(false);
                        evaluateInfoViewManager.show();
                        break;
                    // Every active-trip state makes sure polling is running;
                    // checkKeepRefreshOrderStatus does nothing if polling is already on.
                    case WAIT_TAKE_ORDER:
                    case WAIT_CAR:
                    case ARRIVE_START:
                    case DRIVING:
                        checkKeepRefreshOrderStatus();
                        break;
                    // Turns polling off, because the handler stops rescheduling once requestStatus
                    // is false, and restores the middle panel for a new request.
                    case INIT:
                        setRequestStatus(false);
                        middleViewManager.show();
                        evaluateInfoViewManager.close();
                        hailingMainViewModel.clearOrderMessage();
                        hailingMainViewModel.reqOrderInProcess();
                        break;
                    case END_STATION:
                        break;
                    case START_STATION:
                        break;
                    case NEED_PAY:
                        setRequestStatus(false);
                        break;
                    // Clears the stored order number and stops polling, while the chosen stations
                    // stay in place.
                    case WAIT_OVER_TIME:
                        hailingMainViewModel.setOrderNum("");
                        setRequestStatus(false);
                        break;
                }
            }
        });
        // Raw detail is passed on only while polling is active, so a late response that lands
        // after polling stopped cannot move the state machine.
        hailingMainViewModel.getOrderDetailRaw().observe(this, d -> {
            if (isRequestStatus()) {
                hailingMainViewModel.getOrderDetail().postValue(d);
            }
        });
        // Handles each accepted order detail: it republishes the car position, updates the top
        // banner and then maps the status code to a hailing state.
        hailingMainViewModel.getOrderDetail().observe(this, d -> {
            if (null == d) {
                return;
            }
            //填充车牌号
            CarLocationInfoResponse response = new CarLocationInfoResponse();
            // Only the angle, latitude, longitude and plate are copied; the response object serves
            // only to build the Data value that gets posted.
            CarLocationInfoResponse.Data data1 = new CarLocationInfoResponse.Data();
            data1.setAngle(d.getCarAngel());
            data1.setBdLat(d.getCarLat());
            data1.setBdLng(d.getCarLng());
            data1.setCarPlate(d.getCarPlate());
            response.setData(data1);
            hailingMainViewModel.getRawCarLocation().postValue(response.getData());

            // A tip code of "99" means a queue message. A queue length of 0 shows the generic "too
            // many callers" text, and a length of 12 shows "more than 12 people waiting".
            if ("99".equals(d.getTipCode())) {
                if (d.getQueueLength() < 1) {
                    topViewManager.show("当前叫车人数过多，请耐心等待哦！");
                } else {
                    topViewManager.show("当前等待人数超过" + d.getQueueLength() + "人，请您耐⼼等待");
                }
            } else {
                // Without the queue tip, the searching text is shown only while waiting for a
                // driver and only if the banner is already visible, so this step never opens the
                // banner itself.
                if (TaxiHailingStatus.WAIT_TAKE_ORDER.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())
                        && topViewManager.isShow()) {
                    topViewManager.show("正在为你寻找附近的自动驾驶汽车...");
                }
            }
            if (!TextUtils.isEmpty(d.getStatusCode())) {
                // 根据订单状态码切换叫车状态
                switch (d.getStatusCode()) {
                    // Several codes share one state: 3, 5 and 10 mean WAIT_TAKE_ORDER, and 13 and
                    // 20 mean WAIT_CAR. Codes not listed here leave the state as it is.
                    case "3":
                        hailingMainViewModel.checkAndSet(TaxiHailingStatus.WAIT_TAKE_ORDER);
                        break;
                    case "5":
                        hailingMainViewModel.checkAndSet(TaxiHailingStatus.WAIT_TAKE_ORDER);
                        break;
                    case "10":
                        hailingMainViewModel.checkAndSet(TaxiHailingStatus.WAIT_TAKE_ORDER);
                        break;
                    case "13":
                        hailingMainViewModel.checkAndSet(TaxiHailingStatus.WAIT_CAR);
                        break;
                    case "20":
                        hailingMainViewModel.checkAndSet(TaxiHailingStatus.WAIT_CAR);
                        break;
                    case "25":
                        hailingMainViewModel.checkAndSet(TaxiHailingStatus.ARRIVE_START);
                        break;
                    case "30":
                        hailingMainViewModel.checkAndSet(TaxiHailingStatus.DRIVING);
                        break;
                    case "46":
                        hailingMainViewModel.checkAndSet(TaxiHailingStatus.NEED_PAY);
                        break;
                    case "47":
                        hailingMainViewModel.checkAndSet(TaxiHailingStatus.ENDING);
                        break;
                    case "50":
                        hailingMainViewModel.checkAndSet(TaxiHailingStatus.FINISH);
                        break;
                    case "99":
                    // For "99" and "60" the order number is always saved as cancelled. The order
                    // and both stations are cleared only when the state is not INIT yet, which
                    // stops repeated polls from resetting again.
                    case "60":
                        hailingMainViewModel.saveCancelOrderNum(d.getOrderNo());
                        if (!TaxiHailingStatus.INIT.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())) {
                            hailingMainViewModel.setOrderNum("");
                            hailingMainViewModel.getEndStationInfo().postValue(null);
                            hailingMainViewModel.getStartStationInfo().postValue(null);
                            hailingMainViewModel.checkAndSet(TaxiHailingStatus.INIT);
                        }
                        break;
                    case "70":
                        // For "70" the order number is also saved as cancelled. With no pending
                        // request body the state returns to INIT; otherwise it goes to
                        // WAIT_OVER_TIME so the stations can be used again.
                        hailingMainViewModel.saveCancelOrderNum(d.getOrderNo());
                        if (hailingMainViewModel.getRequestBody().getValue() == null) {
                            hailingMainViewModel.checkAndSet(TaxiHailingStatus.INIT);
                        } else {
                            hailingMainViewModel.checkAndSet(TaxiHailingStatus.WAIT_OVER_TIME);
                        }
                        break;
                }
            }
        });
    }

    public void init() {
        // The view model comes first because every manager's constructor takes it. The handler is
        // created before observe(), since the status observer may start polling through it.
        hailingMainViewModel = ViewModelProviders.of(this, new HailingMainViewModelFactory()).get(HailingMainViewModel.class);
        topViewManager = new TopViewManager(this, hailingMainViewModel);
        checkMainStatusManager = new CheckMainStatusManager(this, hailingMainViewModel);
        middleViewManager = new MiddleViewManager(this, hailingMainViewModel);
        bottomViewManager = new BottomViewManager(this, hailingMainViewModel);
        mapViewManager = new MapViewManager(this, hailingMainViewModel);
        userViewManager = new UserViewManager(this, hailingMainViewModel);
        evaluateInfoViewManager = new EvaluateInfoViewManager(this, hailingMainViewModel);
        mapViewManager.init();
        floatManager = new HailingMainFloatManager(this);
        mapViewManager.observe();
        handler = new HailingHandler(this);
        contentShadow = (View) findViewById(R.id.content_shadow);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A scrim colour of 0 turns off the default dimming; contentShadow supplies the tint in
        // onDrawerSlide instead.
        drawerLayout.setScrimColor(0);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        final View mainFrame = drawerLayout.getChildAt(0);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // slideOffset runs from 0 (closed) to 1 (open). At 0.5 the main frame scales to
                // 0.9, the drawer to 0.85, and the drawer alpha is 0.75. Fully open gives a main
                // scale of 0.8 and a drawer scale of 1.0.
                float offset = 1 - slideOffset;
                float mainScale = 0.8f + offset * 0.2f;
                float scale = 1f - 0.3f * offset;
                ViewHelper.setScaleX(drawerView, scale);
                ViewHelper.setScaleY(drawerView, scale);
                ViewHelper.setAlpha(drawerView, 0.5f + slideOffset * 0.5f);
                // The main frame slides right by the drawer's width times the offset. With pivot X
                // at 0 and pivot Y at mid-height, it shrinks toward its left edge while staying
                // vertically centred.
                ViewHelper.setTranslationX(mainFrame, drawerView.getMeasuredWidth() * slideOffset);
                ViewHelper.setPivotX(mainFrame, 0);
                ViewHelper.setPivotY(mainFrame, mainFrame.getMeasuredHeight() / 2);
                ViewHelper.setScaleX(mainFrame, mainScale);
                ViewHelper.setScaleY(mainFrame, mainScale);
                // Blends the shadow from transparent toward translucent white as the drawer opens.
                contentShadow.setBackgroundColor(evaluate(slideOffset, 0, Color.parseColor("#B3FFFFFF")));
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                expand = true;
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Puts the shadow back to fully transparent when the drawer closes.
                contentShadow.setBackgroundColor(0);
                expand = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        checkPermissionAndLogin();
        observe();
    }

    /**
     * Interpolates each ARGB channel on its own between two packed colours. startValue must be an
     * Integer, or the cast throws.
     */
    private Integer evaluate(float fraction, Object startValue, Integer endValue) {
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // With start 0 and end #B3FFFFFF at fraction 0.5, alpha becomes 0 + (int)(0.5 × 179) = 89
        // and each colour channel becomes 127, giving 0x597F7F7F.
        return (int) ((startA + (int) (fraction * (endA - startA))) << 24) |
                (int) ((startR + (int) (fraction * (endR - startR))) << 16) |
                (int) ((startG + (int) (fraction * (endG - startG))) << 8) |
                (int) ((startB + (int) (fraction * (endB - startB))));
    }

    private void checkPermissionAndLogin() {
        checkLogin();
    }

    /**
     * Chooses between the two LoginManager callbacks directly, so the screen runs the same path it
     * would take when a login event arrives.
     */
    private void checkLogin() {
        if (Util.notLogin()) {
            onLogout();
        } else {
            onLogin();
        }
    }


    /**
     * Starts polling only when it is off. Removing pending WHAT_ORDER messages first prevents two
     * parallel delayed chains, which would double the request rate.
     */
    private void checkKeepRefreshOrderStatus() {
        if (!requestStatus) {
            setRequestStatus(true);
            handler.removeMessages(WHAT_ORDER);
            handler.sendEmptyMessage(WHAT_ORDER);
        }
    }

    public Handler getHandler() {
        return handler;
    }


    /**
     * Runs when the bus delivers the user-info-complete event. It posts "close" on the bus,
     * updates the bottom panel and starts polling.
     */
    @BusUtils.Bus(tag = MainConstant.EVENT_USER_INFO_PERFECT)
    public void onUserInfoPerfect() {
        BusUtils.post("close");
        bottomViewManager.onInfoPerfect();
        checkKeepRefreshOrderStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling chain so no delayed message goes on running; the handler only holds
        // the activity weakly.
        if (handler != null) {
            handler.removeMessages(WHAT_ORDER);
        }
        if (checkMainStatusManager != null) {
            checkMainStatusManager.clearMessage();
        }
        LoginManager.removeListener(this);
        PayManager.getInstance().removeLis(this);
        if (mapViewManager != null) {
            mapViewManager.destroy();
        }
        if (floatManager != null) {
            floatManager.onDestroy();
        }
        BusUtils.unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from location settings re-runs the whole login and permission check, whether
        // or not location was turned on.
        if (requestCode == REQ_CODE_OPEN) {
            checkPermissionAndLogin();
        }
        // The remaining results need RESULT_OK and non-null data; a cancelled picker changes
        // nothing.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                StationInfo station = data.getParcelableExtra("station");
                hailingMainViewModel.getStartStationInfo().setValue(station);
                // A new start station invalidates an end station picked earlier, so the flow drops
                // back to START_STATION when an end station or an expired request was present.
                if (TaxiHailingStatus.END_STATION.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())
                        || TaxiHailingStatus.WAIT_OVER_TIME.equals(hailingMainViewModel.getTaxiHailingStatus().getValue())) {
                    hailingMainViewModel.getEndStationInfo().setValue(null);
                    hailingMainViewModel.getTaxiHailingStatus().setValue(TaxiHailingStatus.START_STATION);
                }
            } else if (requestCode == 2) {
                StationInfo station = data.getParcelableExtra("station");
                // setValue applies at once, so the END_STATION observer sees the new end station
                // when it runs.
                hailingMainViewModel.getEndStationInfo().setValue(station);
                hailingMainViewModel.getTaxiHailingStatus().setValue(TaxiHailingStatus.END_STATION);
            } else if (requestCode == 3) {
                String result = data.getStringExtra("qr_info");
                hailingMainViewModel.reqOrderVerify(result);
            } else if (requestCode == PeersInfoVerifyActivity.REQUEST_VERIFY) {
                int intExtra = data.getIntExtra("VERIFY_INFO", 0);
                if (intExtra == PeersInfoVerifyActivity.REQUEST_VERIFY_YES) {
                    // Only a confirmed peer verification sets the passenger count to 2 and saves
                    // the peer's name and ID.
                    hailingMainViewModel.getPersonNum().postValue(2);
                    hailingMainViewModel.savePeerInfo(data.getStringExtra("RESULT_NAME"), data.getStringExtra("RESULT_ID"));
                }
            } else if (requestCode == PeersInfoVerifyActivity.REQUEST_PERFECT) {
                boolean isSuccess = data.getBooleanExtra("PERFECT_INFO", false);
                if (isSuccess) {
                    userViewManager.userInfoRefresh();
                }
            }
        }
    }

    public void onMapInitClick() {
        mapViewManager.onLocationClick();
    }

    public void getRoutePlanTime() {
        mapViewManager.getRoutePlanTime();
    }

    public void getWalkAndEvaluateRoutePlanTime() {
        mapViewManager.walkAndEvaluateRoute();
    }

    public void showUserInfo() {
        userViewManager.show();
    }

    /**
     * Polling handler. It holds the activity weakly and drops messages once the activity is gone
     * or finishing.
     */
    public static class HailingHandler extends Handler {

        WeakReference<HailingMainActivity> activityWeakReference;

        private HailingHandler(HailingMainActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            HailingMainActivity a = activityWeakReference.get();
            if (a == null || a.isFinishing()) {
                return;
            }
            // Each tick requests order detail and schedules the next one 5 seconds later. When
            // requestStatus turns false, the next tick sends nothing and the chain ends.
            if (msg.what == WHAT_ORDER && a.isRequestStatus()) {
                a.getMaasViewModel().reqOrderDetail(true);
                sendEmptyMessageDelayed(msg.what, 5 * 1000);
            }
        }
    }

    @Override
    public void onLogin() {
        // Asks for location permission after login. If it is denied, onDenied does nothing and the
        // screen stays without data.
        PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // With location services off, the dialog opens the settings screen under
                // REQ_CODE_OPEN, and its result comes back to checkPermissionAndLogin. This
                // repeats until location is enabled.
                if (!LocationHelper.getInstance().isLocationEnabled(getContentResolver())) {
                    DialogUtils.getAlertDialog(HailingMainActivity.this, "提示",
                            "您当前未开启定位服务，无法使用本软件，点击确定开启服务后再试~",
                            "确定", (dialog, which) -> {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, REQ_CODE_OPEN);
                            });
                    return;
                }
                // Refreshes user info, then initialises the view model and checks the main status,
                // and does so only after both permission and location services are present.
                HailingMainActivity.this.userInfoRefresh();
                hailingMainViewModel.init();
                checkMainStatusManager.checkMainStatus();
            }

            @Override
            public void onDenied() {
            }
        }).request();
    }

    @Override
    public void onLogout() {
        // Logging out only refreshes the user display; order state and polling stay as they are.
        userInfoRefresh();
    }

    public int[] getOpBoxPos() {
        return topViewManager.getOpBoxPos();
    }

    @Override
    public void onPaySuccess() {
        // A successful payment resets the flow to INIT, and the INIT branch of the status observer
        // then clears the order.
        hailingMainViewModel.getTaxiHailingStatus().postValue(TaxiHailingStatus.INIT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapViewManager != null) {
            mapViewManager.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapViewManager != null) {
            mapViewManager.onResume();
        }
    }


    @Override
    public MapViewManager getMapViewManager() {
        return mapViewManager;
    }

    @Override
    public BottomViewManager getBottomViewManager() {
        return bottomViewManager;
    }

    @Override
    public TopViewManager getTopViewManager() {
        return topViewManager;
    }

    @Override
    public CheckMainStatusManager getCheckMainStatusManager() {
        return checkMainStatusManager;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public String getPageName() {
        // Page name reported through HaiLingMainActivityItel for this screen.
        return "home";
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }
}
