/*
 * Covers UserOrdersActivity opened on its taxi tab through toTaxiOrderList. It tests the trip list
 * loaded from the local backend, a row click into OrderDetailActivity, the invoice action, and the
 * empty and failed states shown in status_message. Trips come from seedPaidTrip, which is called
 * once per test here, so the list is expected to hold exactly one row. Every wait goes through
 * waitUntil, because the list fills from a request whose result lands on the main looper.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.UserCenterTestSupport;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.invoice.InvoiceListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import localbackend.LocalBackend;

/** Trips: the taxi tab lists the user's trips from the backend and a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class TripListTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = UserCenterTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns the controller rather than the activity, so a test can drive lifecycle steps such as
     * the pause and resume used later to reload the list.
     */
    private ActivityController<UserOrdersActivity> openTaxiTab() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserOrdersActivity.toTaxiOrderList(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(UserOrdersActivity.class, intent).setup();
    }

    @Test
    public void paidTripIsListedAndOpensItsDetail() throws Exception {
        String token = UserCenterTestSupport.login("bduss.trips");
        String orderNo = UserCenterTestSupport.seedPaidTrip(backend, token);

        UserOrdersActivity activity = openTaxiTab().get();
        RecyclerView list = activity.findViewById(R.id.orders_recycler_view);
        // Waits on both the adapter count and the laid-out child count, because a row can only be
        // clicked once it exists as a view in the RecyclerView.
        UserCenterTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);

        View row = list.getChildAt(0);
        assertEquals("荣华中路站", ((TextView) row.findViewById(R.id.tv_book_start_addr)).getText().toString());
        // The seeded trip is paid but not yet rated, hence the 待评价 status.
        assertEquals("待评价", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderNo, detail.getStringExtra(OrderDetailActivity.INTENT_ORDER_NO));

        // right_action_text is the tab's invoice action; it is expected to be visible on the taxi
        // tab and to lead to InvoiceListActivity.
        TextView invoices = activity.findViewById(R.id.right_action_text);
        assertEquals(View.VISIBLE, invoices.getVisibility());
        assertEquals("开具发票", invoices.getText().toString());
        invoices.performClick();
        assertEquals(InvoiceListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratingInTheDetailRefreshesTheList() throws Exception {
        String token = UserCenterTestSupport.login("bduss.rated");
        UserCenterTestSupport.seedPaidTrip(backend, token);
        ActivityController<UserOrdersActivity> trips = openTaxiTab();
        RecyclerView list = trips.get().findViewById(R.id.orders_recycler_view);
        UserCenterTestSupport.waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();

        // The detail page is built from the intent that the row click queued, so it shows the same
        // order.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(trips.get()).getNextStartedActivity()).setup().get();
        // Waits for the star row to show before rating: the fifth star, the satisfied choice, the
        // first tag taken from the grid's adapter, then commit.
        UserCenterTestSupport.waitUntil(() -> detail.findViewById(R.id.ll_show_star).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.iv_star_5_l).performClick();
        detail.findViewById(R.id.tv_satisfied).performClick();
        GridView tags = detail.findViewById(R.id.grid_view);
        tags.getAdapter().getView(0, null, tags).findViewById(R.id.tv_tag).performClick();
        detail.findViewById(R.id.tv_commit).performClick();
        // A result intent set on the detail page marks the rating as committed.
        UserCenterTestSupport.waitUntil(() -> shadowOf(detail).getResultIntent() != null);

        // Pausing and resuming the list screen is expected to reload it, so the row's status moves
        // off 待评价.
        trips.pause().resume();
        UserCenterTestSupport.waitUntil(() -> list.getChildCount() == 1 && !"待评价".contentEquals(
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText()));
    }

    @Test
    public void userWithoutTripsSeesTheEmptyPage() throws Exception {
        // No trip is seeded for this user, so the backend returns an empty list.
        UserCenterTestSupport.login("bduss.no.trips");

        UserOrdersActivity activity = openTaxiTab().get();
        View freshView = activity.findViewById(R.id.fresh_view);
        TextView message = activity.findViewById(R.id.status_message);
        UserCenterTestSupport.waitUntil(() -> "暂无行程订单".contentEquals(message.getText()));
        assertEquals(View.GONE, freshView.getVisibility());
    }

    @Test
    public void failedRequestShowsTheRetryPage() throws Exception {
        UserCenterTestSupport.login("bduss.offline");
        // The backend is stopped only after signing in, because the sign-in needs it; the list
        // request then fails.
        backend.stop();

        UserOrdersActivity activity = openTaxiTab().get();
        TextView message = activity.findViewById(R.id.status_message);
        UserCenterTestSupport.waitUntil(() -> message.getText().toString().startsWith("网络出问题了"));
        assertEquals(View.GONE, activity.findViewById(R.id.fresh_view).getVisibility());
        // Unlike the empty page, the failure page also shows status_action, the retry control.
        assertTrue(activity.findViewById(R.id.status_action).getVisibility() == View.VISIBLE);
    }
}
