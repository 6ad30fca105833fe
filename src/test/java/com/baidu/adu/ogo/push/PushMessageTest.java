/*
 * Drives MyPushMessageReceiver directly with broadcast intents shaped like push SDK events, then
 * reads back through OgoFlowTestSupport which BaiduWebViewActivity intent it started, if any.
 * Before each test, shared preferences are cleared and the app is pointed at a local backend
 * address, so every expected page URL begins with that base. The tap helper builds a
 * notification-clicked intent whose custom content is a JSON string holding a numeric type and a
 * data object. The tests change only that JSON, or switch the action to notification-arrived.
 */
package com.baidu.adu.ogo.push;

import static com.baidu.adu.ogo.OgoFlowTestSupport.nextStartedOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.adu.ogo.activity.BaiduWebViewActivity;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.blankj.utilcode.util.SPUtils;

import localbackend.LocalBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages open their H5 pages: an order message the order detail, a reminder the route with its banner. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private Context context;

    @Before
    public void setUp() {
        // Passing true makes the clear commit synchronously, so each test starts with empty
        // preferences.
        SPUtils.getInstance().clear(true);
        // Every expected URL below is this base plus a path, such as /mobile/orderDetail with the
        // order number as a query parameter.
        LocalBackend.pointAppAt("http://127.0.0.1:8089");
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Title and description are fixed, and only the custom content JSON differs between tests.
     */
    private void tap(String customContent) {
        new MyPushMessageReceiver().onReceive(context, new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_TITLE, "ogo")
                .putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, "message")
                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent));
    }

    @Test
    public void anOrderMessageOpensTheOrderPage() {
        // Type 1 carries an order_no, which must come back as the order_no query parameter of the
        // order page URL.
        tap("{\"type\":1,\"data\":{\"order_no\":\"T20240001\"}}");

        Intent page = nextStartedOf(BaiduWebViewActivity.class);
        assertEquals("订单详情", page.getStringExtra(BaiduWebViewActivity.WEB_TITLE));
        assertEquals("http://127.0.0.1:8089/mobile/orderDetail?order_no=T20240001",
                page.getStringExtra(BaiduWebViewActivity.WEB_URL));
        // The receiver starts the page from a broadcast context rather than an activity, so the
        // intent must carry the new-task flag.
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aBoardingReminderOpensTheRouteWithItsBanner() {
        // Type 4 carries route_id and station flags. Only route_id reaches the URL, and the rest
        // of the data is checked through the page's banner.
        tap("{\"type\":4,\"data\":{\"route_id\":\"1\",\"on_station\":1,\"off_station\":0}}");

        Intent page = nextStartedOf(BaiduWebViewActivity.class);
        assertEquals("http://127.0.0.1:8089/mobile/roadDetail?route_id=1", page.getStringExtra(BaiduWebViewActivity.WEB_URL));
        // Builds the page from the captured intent and runs setup, to check that the intent's
        // extras alone make the reminder banner show.
        BaiduWebViewActivity screen = Robolectric.buildActivity(BaiduWebViewActivity.class, page).setup().get();
        assertEquals(View.VISIBLE, screen.mBinding.webRemindRl.getVisibility());
        assertEquals("车辆即将到达,待停稳后先下后上,有序排队上车", screen.mBinding.webRemindContentTv.getText().toString());
    }

    @Test
    public void anArrivedNotificationOpensNothingUntilTapped() {
        String order = "{\"type\":1,\"data\":{\"order_no\":\"T20240001\"}}";
        // An arrived event with the same JSON must start nothing. The page opens only on the later
        // click.
        new MyPushMessageReceiver().onReceive(context, new Intent(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED)
                .putExtra(PushMessageReceiver.EXTRA_TITLE, "ogo")
                .putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, "message")
                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, order));
        assertEquals(null, com.baidu.adu.ogo.OgoFlowTestSupport.nextStarted());

        tap(order);
        assertEquals("订单详情", nextStartedOf(BaiduWebViewActivity.class).getStringExtra(BaiduWebViewActivity.WEB_TITLE));
    }

    @Test
    public void aMessageOfAnotherTypeOpensNothing() {
        // Type 2 opens no page, even though its data has an order_no.
        tap("{\"type\":2,\"data\":{\"order_no\":\"T20240001\"}}");
        assertEquals(null, com.baidu.adu.ogo.OgoFlowTestSupport.nextStarted());
    }
}
