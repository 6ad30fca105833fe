/*
 * Adds the bus order list fragment to a bare activity after seeding one paid trip for a signed-in
 * user on a local backend, then checks that the first row's status reads 已完成.
 */
package com.baidu.adt.hmi.taxihailingandroid.bus;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.UserCenterTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localbackend.LocalBackend;

/** The bus order list: its first page loads by itself and lists the user's trips. */
@RunWith(RobolectricTestRunner.class)
public class RoboBusOrderListFragmentTest {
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
    public void listsTheUsersTrips() throws Exception {
        String token = UserCenterTestSupport.login("bduss.bus-orders");
        // Exactly one trip is seeded, so the wait below expects one item.
        UserCenterTestSupport.seedPaidTrip(backend, token);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the lookup that
        // follows.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new RoboBusOrderListFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.mRecycleView);
        // The first page arrives asynchronously, so the count is polled rather than read once.
        UserCenterTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // The RecyclerView creates no child rows until it is measured and laid out; without these
        // two calls, getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("已完成", ((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
    }
}
