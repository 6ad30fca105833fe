/*
 * Checks the rating of a finished bus trip. setUp signs in, runs the city lookup and submits an
 * order directly through the NetManager service with fixed city and station ids. It then polls the
 * order's status, at most 20 times, stopping when the awaited code "47" appears. The test opens
 * RoutePlanActivity on that order and waits for FragmentRouteDetailComplete in R.id.root. It then
 * picks four stars, writes a comment and sends it. Finally it reads the order back from the server
 * to check the score and text.
 */
package com.baidu.adu.ogo.maas;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.TaxiOrderRequestBody;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.view.FragmentRouteDetailComplete;
import com.baidu.adu.ogo.maas.view.RoutePlanActivity;
import com.baidu.adu.ogo.maas.viewmodel.MaasViewModel;
import com.baidu.adu.ogo.maas.viewmodel.RoutePlanViewModel;
import com.baidu.adu.ogo.response.OrderInfoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import localbackend.LocalBackend;

/** A finished trip's page shows the order and takes one star rating with a comment, which the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class TripCompleteTest {
    private LocalBackend backend;
    /**
     * The order created in setUp is passed to the screen and then used to read the saved rating.
     */
    private String orderNo;

    /** A ride in 深圳 (no payment there), moved on by the dispatch stand-in until it waits for its rating. */
    @Before
    public void setUp() throws Exception {
        backend = MaasTestSupport.startBackend(MaasTestSupport.RONGHUA_ROAD);
        MaasTestSupport.signIn("trip-user");
        // the home screen has located the user's city before the route screen opens
        MaasTestSupport.get(new MaasViewModel().getUserCurrentCityInfo());
        // The order is built by hand with these ids, not through a screen, so only the rating page
        // is under test.
        TaxiOrderRequestBody body = new TaxiOrderRequestBody();
        body.setCityId("4403");
        body.setBookingStartStationId("S2001");
        body.setBookingEndStationId("S2002");
        // get waits for the submit answer; the order number comes from its data.
        orderNo = MaasTestSupport.get(NetManager.getService().submitOrder(body)).getData().getOrderNo();
        // Each poll is a full request that waits for its answer, so 20 polls mean 20 server round
        // trips at most.
        for (int polls = 0; polls < 20; polls++) {
            if ("47".equals(MaasTestSupport.get(NetManager.getService().getOrderStatusInfo(orderNo)).getData().getStatusCode())) {
                break;
            }
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void ratingOfAFinishedTripIsKept() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutePlanActivity.class)
                .putExtra("function", 5).putExtra("status", 2).putExtra("orderNo", orderNo);
        try (ActivityController<RoutePlanActivity> controller = Robolectric.buildActivity(RoutePlanActivity.class, intent).setup()) {
            RoutePlanActivity screen = controller.get();
            TaxiTestBackend.waitFor(() -> page(screen) != null);
            View page = page(screen);
            // The status text is checked before any rating is given.
            assertEquals("已完成", ((TextView) page.findViewById(R.id.tv_status)).getText().toString());

            // the fourth star; fewer than five stars need a comment before it can be sent
            RatingBar stars = page.findViewById(R.id.star_fwtd);
            // Child index 3 is the fourth star (zero-based), which matches the score of 4 checked
            // at the end.
            stars.getChildAt(3).performClick();
            assertEquals("比较满意，期待更好", ((TextView) page.findViewById(R.id.star_message)).getText().toString());
            View commit = page.findViewById(R.id.routeCommit);
            // Commit stays disabled until a comment is typed, because the rating is below five
            // stars.
            assertFalse(commit.isEnabled());
            ((EditText) page.findViewById(R.id.routeEdit)).setText("座椅很舒服");
            assertTrue(commit.isEnabled());
            commit.performClick();
            // The commit view hides once the rating has been sent, so the wait ends before the
            // screen is closed.
            TaxiTestBackend.waitFor(() -> commit.getVisibility() == View.GONE);
        }
        // The controller is closed by now, so the score and comment come back from the server.
        OrderInfoResponse.Data order = MaasTestSupport.get(new RoutePlanViewModel().orderDetail(orderNo)).data;
        assertEquals(4, order.getEvaluateScore());
        assertEquals("座椅很舒服", order.getEvaluateContent());
    }

    private static View page(RoutePlanActivity screen) {
        Fragment f = screen.getSupportFragmentManager().findFragmentById(R.id.root);
        // The helper returns null while another fragment type sits in R.id.root, which lets
        // waitFor poll it.
        return f instanceof FragmentRouteDetailComplete ? f.getView() : null;
    }
}
