/*
 * Drives a ride through the local backend until its detail status reads "47", then rates it on the
 * order detail screen and through a shared EvaluateInfoViewManager. setUp fetches the open cities,
 * picks the first start and end stations in 深圳 with a ChooseStationViewModel, places the phone at
 * the start, submits the order and polls its status. The tests read success from a "50" status
 * and, on the detail screen, from an OK result carrying the star count. status() is the one helper
 * that refreshes the order detail, so each call also changes what the view model holds.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import static com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.choosestation.ChooseStationViewModel;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.OrderDetailActivity;
import com.baidu.adt.hmi.taxihailingandroid.utils.CityUtils;
import com.baidu.location.BDLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localbackend.LocalBackend;

/** Rating a finished ride on the order detail screen (its *OfDetail view managers and the rating panel). */
@RunWith(RobolectricTestRunner.class)
public class EvaluateInfoViewManagerTest {

    private LocalBackend backend;
    private HailingMainViewModel vm;
    /**
     * Reassigned by the second-ride test, so status() follows whichever order is current.
     */
    private String orderNo;

    /** A ride in 深圳 (no payment there) ordered and polled until it waits for its rating. */
    @Before
    public void setUp() throws Exception {
        backend = TaxiTestBackend.start();
        TaxiTestBackend.login("bduss-h5-rate");
        vm = new HailingMainViewModelFactory().create(HailingMainViewModel.class);
        vm.reqOpenCityList();
        // The open-city list is awaited before stations are looked up and the order is submitted.
        waitFor(() -> vm.getOpenCityList().getValue() != null);
        ChooseStationViewModel picker = new ChooseStationViewModel();
        String cityId = CityUtils.getCityId("深圳");
        picker.reqStartInfo(cityId, "22.5410", "113.9452");
        waitFor(() -> picker.getStationInfo().getValue() != null);
        // The first start station near the given coordinates becomes the ride's start.
        StationInfo start = picker.getStationInfo().getValue().get(0);
        // Clearing the value makes the next wait see the end-station answer instead of the start
        // list still held.
        picker.getStationInfo().setValue(null);
        picker.reqEndInfo(cityId, start);
        waitFor(() -> picker.getStationInfo().getValue() != null);
        BDLocation here = new BDLocation();
        here.setLatitude(22.5410);
        here.setLongitude(113.9452);
        vm.getLocationData().setValue(here);
        vm.getStartStationInfo().setValue(start);
        vm.getEndStationInfo().setValue(picker.getStationInfo().getValue().get(0));
        // The order uses the location and the two stations set just above.
        vm.submitOrder();
        waitFor(() -> vm.getSubmitOrder().getValue() != null);
        orderNo = vm.getSubmitOrder().getValue().getData().getOrderNo();
        vm.setOrderNum(orderNo);
        // At most 20 status requests are made; if "47" never comes, the loop simply ends and setUp
        // goes on without failing.
        int polls = 0;
        while (!"47".equals(status()) && ++polls < 20) {
            Thread.sleep(1);
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String status() {
        // Clearing first makes the wait need this request's response rather than the detail
        // already held.
        vm.getOrderDetail().setValue(null);
        vm.reqOrderDetail(orderNo);
        waitFor(() -> vm.getOrderDetail().getValue() != null);
        return vm.getOrderDetail().getValue().getStatusCode();
    }

    @Test
    public void rateTheRideWithStarsAndATag() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailActivity.start(host, orderNo);
        // The intent built by OrderDetailActivity.start carries the order number, so the screen is
        // built from that intent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The star row is awaited because it shows only after the screen has loaded the order.
        waitFor(() -> detail.findViewById(R.id.ll_show_star).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.iv_star_4_l).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_evaluate_info).getVisibility());
        detail.findViewById(R.id.tv_satisfied).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_question_content).getVisibility());

        GridView tags = detail.findViewById(R.id.grid_view);
        // Builds the adapter's first tag view and clicks its label to pick that tag.
        tags.getAdapter().getView(0, null, tags).findViewById(R.id.tv_tag).performClick();
        detail.findViewById(R.id.tv_commit).performClick();
        // The wait ends once the screen has set a result.
        waitFor(() -> shadowOf(detail).getResultIntent() != null);

        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("4", shadowOf(detail).getResultIntent().getStringExtra(OrderDetailActivity.INTENT_ORDER_STAR));
        // After rating, the order has moved from 47 to 50.
        assertEquals("50", status());
    }

    @Test
    public void commitWithoutATagSendsNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailActivity.start(host, orderNo);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.findViewById(R.id.ll_show_star).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.iv_star_2_l).performClick();
        detail.findViewById(R.id.tv_unsatisfied).performClick();
        detail.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> true);

        // With no tag chosen, no result is set and the order stays at 47.
        assertNull(shadowOf(detail).getResultIntent());
        assertEquals("47", status());
    }

    @Test
    public void aSecondRideIsRatedUnderItsOwnOrderNumber() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailActivity.start(host, orderNo);
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // one panel for both rides, as the hailing main screen keeps it; it rates the current order detail
        EvaluateInfoViewManager panel = new EvaluateInfoViewManager(screen, vm);
        rate(screen, panel);
        assertEquals("50", status());

        // Cleared so the wait needs the second order's response; submitOrder reuses the stations
        // and location from setUp.
        vm.getSubmitOrder().setValue(null);
        vm.submitOrder();
        waitFor(() -> vm.getSubmitOrder().getValue() != null);
        orderNo = vm.getSubmitOrder().getValue().getData().getOrderNo();
        // Each status() call leaves the second order's detail in the view model, which is the
        // detail the panel rates next. The loop makes at most 20 calls.
        for (int polls = 0; !"47".equals(status()) && polls < 20; polls++) {
        }
        rate(screen, panel);
        assertEquals("50", status());
    }

    /**
     * Shows the panel, gives five stars, marks the ride satisfied, picks the first tag and
     * commits, then waits for the upload answer. The panel's star ids (iv_star_5) differ from the
     * detail screen's star row (iv_star_4_l).
     */
    private void rate(Activity screen, EvaluateInfoViewManager panel) {
        panel.show();
        View view = screen.findViewById(R.id.fl_evaluate_info);
        view.findViewById(R.id.iv_star_5).performClick();
        view.findViewById(R.id.tv_satisfied).performClick();
        GridView tags = view.findViewById(R.id.grid_view);
        tags.getAdapter().getView(0, null, tags).findViewById(R.id.tv_tag).performClick();
        // Cleared so the wait needs this commit's upload answer, not the previous ride's.
        vm.getUploadEvaluate().setValue(null);
        view.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> vm.getUploadEvaluate().getValue() != null);
    }
}
