/*
 * Opens the hailing main screen with location and storage granted, the phone at a 北京 station and a
 * signed-in user. It then exercises the map, station choice, route line, ride ordering with status
 * polling, cancellation, payment, car-code scan, login expiry and the operations pop-up. Time is
 * driven by idling Robolectric's main looper: 2 s for the start-up city check and 5 s per order
 * status poll. chooseStations and orderAndPollUntil build the ride state most tests start from.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import static com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager2.widget.ViewPager2;

import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.OrderCancelActivity;
import com.blankj.utilcode.util.SPUtils;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adt.hmi.taxihailingandroid.bus.RoboBusActivity;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.CheckMainStatus;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.overlayutil.DrivingRouteOverlayView;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CarLocationInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.op.OpListActivity;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.choosestation.ChooseStationActivity;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.choosestation.ChooseStationViewModel;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.adt.hmi.taxihailingandroid.utils.CityUtils;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localbackend.LocalBackend;

/** The hailing main screen, opened by class as the order detail screen opens it, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class HailingMainActivityTest {

    private LocalBackend backend;
    /**
     * Kept as a controller so tearDown can drive the screen's lifecycle.
     */
    private ActivityController<HailingMainActivity> screen;
    private HailingMainActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user has granted location and storage (the start-up update check asks for storage)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backend = TaxiTestBackend.start();
        // the phone stands next to the 荣华中路 station in 北京
        TaxiTestBackend.phoneAt(39.7952, 116.5042);
        // The greeting test expects the last four digits of this number.
        TaxiTestBackend.signIn("13300007777");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        screen = Robolectric.buildActivity(HailingMainActivity.class, new Intent(host, HailingMainActivity.class)).setup();
        activity = screen.get();
        // the start-up check asks for the open cities 2 s after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The wait covers the network reply that follows the looper advance.
        waitFor(() -> activity.getMaasViewModel().getOpenCityList().getValue() != null);
    }

    @After
    public void tearDown() {
        // leaving the screen clears its view model, which stops the shared location helper
        if (screen != null) {
            // Pause, stop and destroy run in the order the platform would call them.
            screen.pause().stop().destroy();
        }
        backend.stop();
        // Clearing the position property keeps the next test from starting at this test's
        // position.
        System.clearProperty(LocationClient.POSITION_PROPERTY);
    }

    @Test
    public void opensSignedInAndReachesTheBusAndMessageScreens() {
        // 尾号7777 is the tail of the number signed in with in setUp.
        assertEquals("Hi, 尾号7777", ((TextView) activity.findViewById(R.id.tv_top_talk)).getText().toString());

        activity.findViewById(R.id.tab_bus).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // message screen's intent.
        assertEquals(RoboBusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.iv_talk).performClick();
        Intent messages = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpListActivity.class.getName(), messages.getComponent().getClassName());
        // The message list is told the city by name.
        assertTrue(messages.hasExtra(OpListActivity.EXTRA_CITY_NAME));
    }

    /**
     * Keeps the start station the map took from the nearby stations (asked without a city id) and
     * picks the first end station it reaches, as ChooseStationActivity returns it.
     */
    private void chooseStations() {
        // The map sets the start station from the nearby stations, so it is awaited here rather
        // than set.
        waitFor(() -> activity.getMaasViewModel().getStartStationInfo().getValue() != null);
        ChooseStationViewModel picker = new ChooseStationViewModel();
        picker.reqEndInfo(CityUtils.getCityId("北京"), activity.getMaasViewModel().getStartStationInfo().getValue());
        waitFor(() -> picker.getStationInfo().getValue() != null);
        // Calling onActivityResult directly delivers the end station as the station picker would,
        // without opening the picker.
        activity.onActivityResult(ChooseStationActivity.REQUEST_CODE_END, Activity.RESULT_OK,
                new Intent().putExtra(ChooseStationActivity.DATA_STATION, picker.getStationInfo().getValue().get(0)));
        waitFor(() -> true);
    }

    /**
     * Orders the chosen ride through the screen's view model (what tv_start_order does once its
     * operating-hours check, which reads the wall clock, passes) and follows the 5 s status polls
     * until the ride reaches the status.
     */
    private void orderAndPollUntil(TaxiHailingStatus wanted) {
        chooseStations();
        HailingMainViewModel vm = activity.getMaasViewModel();
        vm.submitOrder();
        waitFor(() -> vm.getOrderDetail().getValue() != null);
        // Each round advances the main looper 5 s to fire one status poll, then waits for a new
        // detail object; the reference check needs a fresh response, not just an equal one. After
        // 10 rounds without the wanted status, the assert fails and names the status reached.
        for (int polls = 0; vm.getTaxiHailingStatus().getValue() != wanted; polls++) {
            assertTrue("stuck at " + vm.getTaxiHailingStatus().getValue(), polls < 10);
            Object before = vm.getOrderDetail().getValue();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            waitFor(() -> vm.getOrderDetail().getValue() != before);
        }
    }

    @Test
    public void nearbyFreeCarsAreDrawnOnTheMap() {
        HailingMainViewModel vm = activity.getMaasViewModel();
        // Waits for a non-empty list so the loop below checks at least one car.
        waitFor(() -> vm.getNearCarList().getValue() != null && !vm.getNearCarList().getValue().isEmpty());
        // Idling runs the main-thread work that adds the car markers.
        shadowOf(Looper.getMainLooper()).idle();
        // The MapView is the first child of fl_map.
        BaiduMap map = ((MapView) ((ViewGroup) activity.findViewById(R.id.fl_map)).getChildAt(0)).getMap();
        for (CarLocationInfoResponse.Data car : vm.getNearCarList().getValue()) {
            // Car coordinates arrive as strings and are matched with LatLng.equals, so a marker
            // must sit at exactly the parsed position.
            LatLng at = new LatLng(Double.parseDouble(car.getBdLat()), Double.parseDouble(car.getBdLng()));
            boolean drawn = false;
            for (Overlay overlay : map.getOverlays()) {
                // The |= operator keeps drawn true once any marker matches.
                drawn |= overlay instanceof Marker && at.equals(((Marker) overlay).getPosition());
            }
            assertTrue("car at " + at + " not drawn", drawn);
        }
    }

    @Test
    public void nearbyStationsAreDrawnAndAChosenTripShowsTheEstimate() {
        // 北京's announcement does not block hailing; the nearest of the stations drawn is the start
        CheckMainStatus checks = activity.getCheckMainStatusManager().getCheckMainStatus();
        // Waits until the announcement check has passed for 北京.
        waitFor(() -> checks.getStatus(CheckMainStatus.CheckType.OP_MSG_CHECK) == CheckMainStatus.CheckStatus.CHECK_OK);
        BaiduMap map = ((MapView) ((ViewGroup) activity.findViewById(R.id.fl_map)).getChildAt(0)).getMap();
        // The wait ends once a marker with an info window is on the map.
        waitFor(() -> map.getOverlays().stream().anyMatch(o -> o instanceof Marker && ((Marker) o).getInfoWindow() != null));
        chooseStations();

        StationInfo start = activity.getMaasViewModel().getStartStationInfo().getValue();
        StationInfo end = activity.getMaasViewModel().getEndStationInfo().getValue();
        assertEquals("荣华中路站", start.getName());
        // Choosing the end station moves the ride status to END_STATION.
        assertEquals(TaxiHailingStatus.END_STATION, activity.getMaasViewModel().getTaxiHailingStatus().getValue());
        assertEquals(start.getName(), ((TextView) activity.findViewById(R.id.tv_start_name)).getText().toString());
        assertEquals(end.getName(), ((TextView) activity.findViewById(R.id.tv_end_name)).getText().toString());
        View estimate = activity.findViewById(R.id.ll_estimate_price);
        // The estimate arrives after a request, so its panel is awaited before its text is read.
        waitFor(() -> estimate.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) activity.findViewById(R.id.tv_estimate_price)).getText().length() > 0);
    }

    @Test
    public void aChosenTripDrawsItsRouteLine() {
        chooseStations();
        MapView mapView = (MapView) ((ViewGroup) activity.findViewById(R.id.fl_map)).getChildAt(0);
        // routeView returns null until the route view has been added to the MapView, so the wait
        // holds until then.
        waitFor(() -> routeView(mapView) != null);
        DrivingRouteOverlayView route = routeView(mapView);
        // A one-element array lets the anonymous Canvas count into a local variable.
        int[] lines = {0};
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines[0]++;
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                // the station icons; Robolectric's canvas cannot copy a bitmap that reaches past its edge
            }
        };

        route.draw(canvas);

        assertTrue(route.getLatLngs().size() >= 2);
        // The route draws one line per pair of consecutive points, so a route of 5 points draws 4
        // lines.
        assertEquals(route.getLatLngs().size() - 1, lines[0]);
    }

    private static DrivingRouteOverlayView routeView(MapView mapView) {
        // Returns the first route view among the MapView's children, or null when none is there.
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (mapView.getChildAt(i) instanceof DrivingRouteOverlayView) {
                return (DrivingRouteOverlayView) mapView.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void cancellingOnTheWayAsksForTheReason() {
        orderAndPollUntil(TaxiHailingStatus.WAIT_CAR);
        String orderNo = activity.getMaasViewModel().getOrderDetail().getValue().getOrderNo();

        activity.findViewById(R.id.tv_cancel_travel).performClick();
        // The dialog's negative button is the one that goes on to the reason page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // peek leaves the intent in place for the get below, which removes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent reasonPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderCancelActivity.class.getName(), reasonPage.getComponent().getClassName());
        // The order number is passed under "order_id".
        assertEquals(orderNo, reasonPage.getStringExtra("order_id"));

        // The reason page is built from the intent the main screen started.
        OrderCancelActivity page = Robolectric.buildActivity(OrderCancelActivity.class, reasonPage).setup().get();
        ListView reasons = page.findViewById(R.id.expand_list_view);
        // More than two rows means the list head and the reason groups have loaded.
        waitFor(() -> reasons.getAdapter().getCount() > 2);
        // the first reason group (after the list's head) is open; pick its second reason
        View group = reasons.getAdapter().getView(1, null, reasons);
        // The reason text itself may not take clicks, so the click goes to its nearest ancestor
        // with a listener.
        clickableParent(withText(group, "选错了上车站点")).performClick();
        page.findViewById(R.id.tv_commit).performClick();
        // The page finishes after a successful commit, and the toast confirms the commit.
        waitFor(page::isFinishing);
        assertEquals("提交成功", TaxiTestBackend.latestToast());
    }

    @Test
    public void payingAnEndedRideThroughTheWalletLeavesItUnpaid() {
        orderAndPollUntil(TaxiHailingStatus.NEED_PAY);
        View pay = activity.findViewById(R.id.tv_pay);
        // A ride waiting for payment shows the pay button.
        assertEquals(View.VISIBLE, pay.getVisibility());

        pay.performClick();
        // The wallet payment fails against the local backend, so the screen toasts 支付失败 and the
        // status stays NEED_PAY.
        waitFor(() -> "支付失败".equals(TaxiTestBackend.latestToast()));
        assertEquals(TaxiHailingStatus.NEED_PAY, activity.getMaasViewModel().getTaxiHailingStatus().getValue());
    }

    @Test
    public void aWrongCarCodeSaysTheScanFailed() {
        orderAndPollUntil(TaxiHailingStatus.WAIT_CAR);

        // what QrCodeActivity hands back after scanning a code that is not this ride's car
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("qr_info", "car-1101-9999"));
        waitFor(() -> "扫码失败".equals(TaxiTestBackend.latestToast()));
    }

    @Test
    public void anExpiredLoginSignsOutAndOpensTheHomeScreen() {
        // Only the token is replaced; the phone number is kept so that the login still looks
        // present.
        LoginRepository.getInstance().saveLoginInfo("expired-token", LoginRepository.getInstance().getUserPhoneNum());
        // Any authenticated request will do; this one asks for order T0.
        activity.getMaasViewModel().reqOrderDetail("T0");

        Application app = RuntimeEnvironment.getApplication();
        // The sign-out opens the home screen by action through the application, so the
        // application's started intents are polled until one carries that action.
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && "com.baidu.adu.ogo.mainpage.view.MaasMainActivity".equals(next.getAction());
        });
        // After sign-out, the greeting falls back to 请登录.
        assertEquals("请登录", ((TextView) activity.findViewById(R.id.tv_top_talk)).getText().toString());
    }

    @Test
    public void theOperationsPopUpShowsTheCitysOperations() {
        // The pop-up request waits here until the screen knows its city.
        waitFor(() -> activity.getMaasViewModel().getCityName().getValue() != null);
        // the face hint was offered before, no operations pop-up yet today
        SPUtils.getInstance().put(HailingMainFloatManager.SHOW_FACE, true);
        SPUtils.getInstance().remove(HailingMainFloatManager.SHOW_OP);

        // Runs the hint check with the two flags set above.
        activity.floatManager.checkHintAndReqOp();
        waitFor(() -> !opPopUps().isEmpty());
        Dialog popUp = opPopUps().get(0);
        assertTrue(popUp.isShowing());
        ViewPager2 pages = popUp.findViewById(R.id.view_pager);
        // The backend's operations for the city fill two pages.
        assertEquals(2, pages.getAdapter().getItemCount());
        // Idling 100 ms runs the pop-up's pending main-thread work before it is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        popUp.findViewById(R.id.close).performClick();
        assertFalse(popUp.isShowing());
    }

    /** The operations pop-ups (OpDialog) shown so far; the start-up checks may show other dialogs. */
    private static List<Dialog> opPopUps() {
        // Only dialogs holding a view_pager are kept.
        List<Dialog> popUps = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.view_pager) != null) {
                popUps.add(dialog);
            }
        }
        return popUps;
    }

    /**
     * Searches depth-first for the first TextView whose text equals the given string, returning
     * null if none matches; contentEquals compares styled text by its characters.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickableParent(View view) {
        // Walks up until it reaches a view with a click listener; the text must sit under such a
        // view, because the walk has no stop at the root.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
