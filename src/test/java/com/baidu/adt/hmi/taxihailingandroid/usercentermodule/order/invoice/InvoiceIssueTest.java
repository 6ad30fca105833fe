/*
 * Covers InvoiceListActivity. Picking trips through a row's rb_select or through the current-page
 * checkbox toggles whether tv_get_invoice is enabled, and issuing opens WebViewActivity on the
 * invoice page. Paid trips come from seedPaidTrip on the local backend. The paging test is the
 * exception: it points NetManager at a one-answer HTTP server, so the first page loads and the
 * next page fails. Lists are read only after waitUntil sees their rows laid out.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.UserCenterTestSupport;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.WebViewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localbackend.LocalBackend;
import localbackend.OneAnswerServer;

/** Invoices: a paid trip is listed, picked and an invoice is written for it; the detail page opens. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceIssueTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = UserCenterTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void invoiceIsWrittenForThePickedTrip() throws Exception {
        String token = UserCenterTestSupport.login("bduss.invoice");
        String orderNo = UserCenterTestSupport.seedPaidTrip(backend, token);

        InvoiceListActivity activity = Robolectric.buildActivity(InvoiceListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.orders_recycler_view);
        UserCenterTestSupport.waitUntil(() -> list.getChildCount() == 1);
        TextView issue = activity.findViewById(R.id.tv_get_invoice);
        assertFalse(issue.isEnabled());

        // Picking the only row's rb_select is enough to enable issuing.
        list.getChildAt(0).findViewById(R.id.rb_select).performClick();
        assertTrue(issue.isEnabled());
        issue.performClick();

        // Issuing waits on a backend reply, so the next activity is peeked until it appears;
        // peeking leaves it queued for the read below.
        UserCenterTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The invoice page URL travels in the url extra, and its invoice_no query names the newly
        // written invoice.
        Uri url = Uri.parse(web.getStringExtra("url"));
        assertEquals("/mobile/invoice/index", url.getPath());
        assertTrue(url.getQueryParameter("invoice_no").startsWith("INV"));
        // the trip now carries an invoice, so the backend no longer offers it
        assertEquals(0, UserCenterTestSupport.call(backend, token, "GET",
                "/operation/api/orders/payment/invoiced_orders/?pn=1&size=20", null)
                .getAsJsonObject("data").get("total").getAsInt());
        assertTrue(orderNo.startsWith("T"));
    }

    @Test
    public void uncheckingTheCurrentPageDropsItsTrips() throws Exception {
        String token = UserCenterTestSupport.login("bduss.invoice.page");
        UserCenterTestSupport.seedPaidTrip(backend, token);

        InvoiceListActivity activity = Robolectric.buildActivity(InvoiceListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.orders_recycler_view);
        UserCenterTestSupport.waitUntil(() -> list.getChildCount() == 1);
        TextView issue = activity.findViewById(R.id.tv_get_invoice);
        CheckBox currentPage = activity.findViewById(R.id.ck_select_current_page);

        // The current-page checkbox picks the page's trips and a second click clears them, so
        // issuing goes from enabled back to disabled.
        currentPage.performClick();
        assertTrue(issue.isEnabled());
        currentPage.performClick();
        assertFalse(issue.isEnabled());
    }

    @Test
    public void aFailedNextPageKeepsTheTripsShown() throws Exception {
        UserCenterTestSupport.login("bduss.invoice.more");
        // the first page holds one of the user's five trips
        HttpServer server = OneAnswerServer.start(200, "{\"code\":0,\"data\":{\"total\":5,\"list\":[{\"id\":\"T1\","
                + "\"price\":1200,\"time_idx\":\"2026年12月\",\"year\":\"2026-12-01\",\"hour\":\"08:00\",\"week\":\"周二\","
                + "\"start_addr\":\"荣华中路站\",\"end_addr\":\"亦庄站\"}]}}");
        String url = OneAnswerServer.url(server);
        // All three NetManager URLs point at the stub server, so the list request goes there
        // rather than to the local backend.
        NetManager.setBaseUrl(url, url, url + "/mobile/");
        InvoiceListActivity activity = Robolectric.buildActivity(InvoiceListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.orders_recycler_view);
        UserCenterTestSupport.waitUntil(() -> list.getChildCount() == 1);
        // Stopping the server after the first page has shown makes the load-more request fail.
        server.stop(0);

        SmartRefreshLayout refresh = activity.findViewById(R.id.fresh_view);
        refresh.autoLoadMore();
        // The refresh layout returning to RefreshState.None marks the end of the failed load.
        UserCenterTestSupport.waitUntil(() -> refresh.getState() == RefreshState.None);

        assertEquals(1, list.getChildCount());
        // The failure must neither clear the row already shown nor bring up status_view.
        assertEquals(View.GONE, activity.findViewById(R.id.status_view).getVisibility());
    }

    @Test
    public void noPaidTripsShowsTheEmptyPage() throws Exception {
        // No trip is seeded, so the list of trips that can be invoiced comes back empty.
        UserCenterTestSupport.login("bduss.no.invoice");

        InvoiceListActivity activity = Robolectric.buildActivity(InvoiceListActivity.class).setup().get();
        TextView message = activity.findViewById(R.id.status_message);
        UserCenterTestSupport.waitUntil(() -> "暂无可开票行程".contentEquals(message.getText()));
    }
}
