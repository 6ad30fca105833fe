/*
 * Tests the message-centre list screen. open starts OpListActivity from a plain host through its
 * static starter with a city name, then builds the activity from the captured intent. Beijing has
 * two messages, and the first row opens a WebViewActivity with its title and url. Shenzhen shows
 * the empty status view. When the backend is stopped, a network error appears, and its retry
 * button reloads the list once the backend is back.
 */
package com.baidu.adt.hmi.taxihailingandroid.op;

import static com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localbackend.LocalBackend;

/** The message centre, opened the way the main screen's talk icon opens it, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class OpListActivityTest {

    /**
     * The failure test replaces this instance after stopping it, so tearDown always stops the
     * backend that is running at the end.
     */
    private LocalBackend backend;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        backend = TaxiTestBackend.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private OpListActivity open(String city) {
        OpListActivity.startNewActivity(host, city);
        // Robolectric only records the started intent, so the activity is built from it on the
        // next line.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(OpListActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheCityMessagesAndOpensOne() {
        OpListActivity activity = open("北京市");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());

        // RecyclerView creates view holders only after measure and layout. The 480×1600 bounds
        // leave room for the first row, so findViewHolderForAdapterPosition(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("新站点上线", ((TextView) row.findViewById(R.id.op_name)).getText().toString());
        row.performClick();

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("新站点上线", web.getStringExtra("title"));
        // Only the end of the url is checked, so the test does not depend on the local backend's
        // host and port.
        assertTrue(web.getStringExtra("url").endsWith("/mobile/op/station"));
    }

    @Test
    public void aCityWithoutMessagesShowsTheEmptyView() {
        OpListActivity activity = open("深圳市");
        TextView message = activity.findViewById(R.id.status_message);
        // The wait ends when the empty-list text appears; the status view holding it must then be
        // visible.
        waitFor(() -> "暂无消息".contentEquals(message.getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.status_view).getVisibility());
    }

    @Test
    public void aFailedRequestShowsTheNetworkErrorWithRetry() throws Exception {
        // The backend is stopped before the screen opens, so the screen's first request fails.
        backend.stop();
        OpListActivity activity = open("北京市");
        TextView message = activity.findViewById(R.id.status_message);
        waitFor(() -> message.getText().toString().startsWith("网络出问题了"));

        // The backend restarts before retry is tapped, so the second request gets both messages
        // and the status view goes back to GONE.
        backend = TaxiTestBackend.start();
        activity.findViewById(R.id.status_action).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.status_view).getVisibility());
    }
}
