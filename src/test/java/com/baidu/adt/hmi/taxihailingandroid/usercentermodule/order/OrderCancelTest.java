/*
 * Exercises OrderCancelActivity, which is opened through its start helper on a plain host activity
 * with an order number. The main path creates and cancels a trip with raw HTTP calls to the local
 * backend. It then picks one sub-reason in the expandable list, commits, and reads the order back
 * to see the stored reason. The other path stops the backend so that the reasons cannot load.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.UserCenterTestSupport;
import com.baidu.adt.hmi.taxihailingandroid.widget.library.ExpandableLayoutItem;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localbackend.LocalBackend;
import okhttp3.FormBody;

/** Cancel-reason form: after a trip is cancelled, the chosen reason is sent for it. */
@RunWith(RobolectricTestRunner.class)
public class OrderCancelTest {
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
     * Builds the form from the intent that OrderCancelActivity.start queues on a throwaway host
     * activity.
     */
    private OrderCancelActivity open(String orderNo) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderCancelActivity.start(host, orderNo);
        return Robolectric.buildActivity(OrderCancelActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void chosenReasonIsSentForTheCancelledTrip() throws Exception {
        String token = UserCenterTestSupport.login("bduss.cancel");
        // The trip is submitted directly to the backend, without passenger_num, and is not walked
        // through dispatch or settled the way seedPaidTrip does.
        String orderNo = UserCenterTestSupport.call(backend, token, "POST", "/operation/api/orders/order_submit/",
                new FormBody.Builder().add("start_station_id", "S1001").add("end_station_id", "S1002").build())
                .getAsJsonObject("data").get("order_no").getAsString();
        // the hailing screen cancels the trip first, then opens the form
        UserCenterTestSupport.call(backend, token, "POST", "/operation/api/orders/cancel_order/",
                new FormBody.Builder().add("order_no", orderNo).add("cancel_type", "").add("cancel_msg", "").build());

        OrderCancelActivity form = open(orderNo);
        ListView list = form.findViewById(R.id.expand_list_view);
        // head and foot rows around the three main reasons
        UserCenterTestSupport.waitUntil(() -> list.getAdapter().getCount() == 5 && list.getChildCount() > 1);
        // Child 0 is the head row, so child 1 is the first main reason. Its content layout holds
        // the sub-reasons, and index 1 is the one the test expects to read 选错了上车站点.
        ExpandableLayoutItem first = list.getChildAt(1).findViewById(R.id.row);
        ViewGroup subReasons = first.getContentLayout().findViewById(R.id.ll_content);
        View wrongStart = subReasons.getChildAt(1);
        assertEquals("选错了上车站点", ((TextView) wrongStart.findViewById(R.id.tv_title)).getText().toString());
        wrongStart.performClick();
        form.findViewById(R.id.tv_commit).performClick();

        UserCenterTestSupport.waitUntil(form::isFinishing);
        assertEquals("提交成功", TaxiTestBackend.latestToast());
        JsonObject order = UserCenterTestSupport.call(backend, token, "GET",
                "/operation/api/orders/order_detail/?order_no=" + orderNo, null).getAsJsonObject("data");
        // The backend stores the main reason as cancel_type and the picked sub-reason as
        // cancel_cause, so order_detail returns both.
        assertEquals("行程有变", order.get("cancel_type").getAsString());
        assertEquals("选错了上车站点", order.get("cancel_cause").getAsString());
    }

    @Test
    public void reasonsThatCannotLoadShowTheEmptyPage() throws Exception {
        backend.stop();
        // The backend is stopped before the form opens, so the reasons request fails whatever
        // order number is passed.
        OrderCancelActivity form = open("T0");
        TextView message = form.findViewById(R.id.status_message);
        UserCenterTestSupport.waitUntil(() -> "暂无信息".contentEquals(message.getText()));
        // The empty page takes the reasons' place: ll_content is hidden while status_message shows
        // the text checked above.
        assertEquals(View.GONE, form.findViewById(R.id.ll_content).getVisibility());
        // nothing is chosen, so the commit sends nothing
        form.findViewById(R.id.tv_commit).performClick();
        // The form stays open; in the first test, finishing followed a successful commit.
        assertTrue(!form.isFinishing());
    }
}
