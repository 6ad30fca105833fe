/*
 * Checks the screen for choosing the stop to get off a bus trip. Set-up starts a backend at a
 * fixed place and signs a user in. Through the view models it then fetches the closest station,
 * that station's first route and the route's stop list. open() starts the screen the way the route
 * detail screen does, with the stop list as JSON and the task id. Tests tap a stop in the list,
 * press confirm, and read the stored reminder back from the server through a view model.
 */
package com.baidu.adu.ogo.maas;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.view.ActivityGetOutBusNotify;
import com.baidu.adu.ogo.maas.viewmodel.MaasViewModel;
import com.baidu.adu.ogo.maas.viewmodel.RouteDetailViewModel;
import com.baidu.adu.ogo.maas.viewmodel.RoutePlanViewModel;
import com.baidu.adu.ogo.mainpage.bean.RemindUserIsSettingBean;
import com.baidu.adu.ogo.mainpage.bean.RouteDetailBean;
import com.baidu.adu.ogo.mainpage.bean.RoutePlanDistanceBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import localbackend.LocalBackend;

/**
 * Setting the alighting stop of a bus trip stores the reminder on the server; the server's rule
 * that alighting comes after boarding keeps the screen open.
 */
@RunWith(RobolectricTestRunner.class)
public class GetOutBusNotifyTest {
    private LocalBackend backend;
    private RoutePlanDistanceBean.Data.Route route;
    /**
     * The route's stop list; tests pick stops by index, so the last stop is at size - 1.
     */
    private RouteDetailBean.Data detail;

    @Before
    public void setUp() throws Exception {
        backend = MaasTestSupport.startBackend(MaasTestSupport.RONGHUA_ROAD);
        MaasTestSupport.signIn("remind-user");
        // the trip the route screen shows: the closest station and its first line, then that line's stops
        MaasViewModel maasViewModel = new MaasViewModel();
        // flatMap makes the station request wait for the city info to arrive first.
        RoutePlanDistanceBean station = MaasTestSupport.get(maasViewModel.getUserCurrentCityInfo().flatMap(info -> maasViewModel.station()));
        route = station.data.route.get(0);
        // The tests below rely on this first route being in operation.
        assertTrue(route.isOperation);
        detail = MaasTestSupport.get(new RoutePlanViewModel().routeDetails(route.taskId, route.routeId, station.data.stationId)).data;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void alightingStopIsStoredOnTheServer() {
        int last = detail.routeInfo.size() - 1;
        String lastStop = detail.routeInfo.get(last).stationId;
        try (ActivityController<ActivityGetOutBusNotify> controller = open()) {
            ActivityGetOutBusNotify screen = controller.get();
            tapStation(screen, last);
            screen.findViewById(R.id.downBusStationConfirm).performClick();
            TaxiTestBackend.waitFor(screen::isFinishing);

            // On success the screen finishes with result code 200 and the chosen station id as an
            // extra.
            assertEquals(200, shadowOf(screen).getResultCode());
            assertEquals(lastStop, shadowOf(screen).getResultIntent().getStringExtra("stationId"));
        }
        RemindUserIsSettingBean.Data remind = MaasTestSupport.get(new RouteDetailViewModel().getRemindUserIsSetting(route.taskId)).data;
        assertTrue(remind.offStation);
        assertEquals(lastStop, remind.offStationId);
    }

    @Test
    public void alightingBeforeTheBoardingStopIsRefused() {
        int last = detail.routeInfo.size() - 1;
        int before = last - 1;
        // A reminder for the last stop is stored directly first, and code 0 means the server
        // accepted it. Choosing the stop before it then breaks the server's rule that alighting
        // comes after boarding.
        assertEquals(0, MaasTestSupport.get(new RouteDetailViewModel().addStationRemind(route.taskId, detail.routeInfo.get(last).stationId, true)).getCode());
        try (ActivityController<ActivityGetOutBusNotify> controller = open()) {
            ActivityGetOutBusNotify screen = controller.get();
            tapStation(screen, before);
            screen.findViewById(R.id.downBusStationConfirm).performClick();
            // the server's refusal leaves nothing to see; give the answer time to arrive
            MaasTestSupport.settle(1500);
            assertFalse(screen.isFinishing());
        }
        // After the refusal, the server's alighting flag is still off.
        assertFalse(MaasTestSupport.get(new RouteDetailViewModel().getRemindUserIsSetting(route.taskId)).data.offStation);
    }

    @Test
    public void routeWithoutAClosestStopOpensWithNothingChosen() {
        for (RouteDetailBean.Data.StationInfo stop : detail.routeInfo) {
            // With every closest mark cleared, no stop is chosen when the screen opens, so confirm
            // has nothing to submit and the screen stays open.
            stop.isClosest = 0;
        }
        try (ActivityController<ActivityGetOutBusNotify> controller = open()) {
            ActivityGetOutBusNotify screen = controller.get();
            screen.findViewById(R.id.downBusStationConfirm).performClick();
            assertFalse(screen.isFinishing());
        }
    }

    private ActivityController<ActivityGetOutBusNotify> open() {
        // started the way the route detail screen starts it
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setClassName("com.baidu.adu.ogo", ActivityGetOutBusNotify.class.getName())
                .putExtra("routeDetail", new Gson().toJson(detail))
                .putExtra("taskId", route.taskId);
        return Robolectric.buildActivity(ActivityGetOutBusNotify.class, intent).setup();
    }

    private static void tapStation(ActivityGetOutBusNotify screen, int position) {
        RecyclerView list = screen.findViewById(R.id.mRecycleView);
        // A RecyclerView binds no view holders until it is measured and laid out. Without this
        // step, findViewHolderForAdapterPosition returns null and the click below fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
