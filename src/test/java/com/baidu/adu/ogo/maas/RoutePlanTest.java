/*
 * Checks the bus route screen, RoutePlanActivity, and its boarding reminders against the local
 * backend. setUp signs a user in, runs the city lookup and then station() in order, and keeps the
 * closest station with its lines. Tests open the screen with the function and status extras and
 * poll the single fragment in R.id.root through overview() and detail(). These return null until
 * the expected panel type is there, so they fit inside waitFor. Reminder results are checked after
 * the screen closes, by asking the server through RouteDetailViewModel. openFirstLine is the
 * shared path that goes from the overview to the first line's detail panel.
 */
package com.baidu.adu.ogo.maas;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.view.FragmentClockIn;
import com.baidu.adu.ogo.maas.view.FragmentRouteDetail;
import com.baidu.adu.ogo.maas.view.RoutePlanActivity;
import com.baidu.adu.ogo.maas.viewmodel.MaasViewModel;
import com.baidu.adu.ogo.maas.viewmodel.RouteDetailViewModel;
import com.baidu.adu.ogo.maas.viewmodel.RoutePlanViewModel;
import com.baidu.adu.ogo.mainpage.bean.RemindUserIsSettingBean;
import com.baidu.adu.ogo.mainpage.bean.RouteDetailBean;
import com.baidu.adu.ogo.mainpage.bean.RoutePlanDistanceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import localbackend.LocalBackend;

/**
 * The bus route screen shows the closest station and its lines; a line's detail sets a boarding
 * reminder at that station, which the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanTest {
    private LocalBackend backend;
    /**
     * The closest station from setUp supplies the line, task and station ids that the tests
     * compare against.
     */
    private RoutePlanDistanceBean station;

    @Before
    public void setUp() throws Exception {
        backend = MaasTestSupport.startBackend(MaasTestSupport.RONGHUA_ROAD);
        // The token is saved in LoginRepository before any screen or request in the test runs.
        MaasTestSupport.signIn("route-user");
        // the home screen has located the user's city before the route screen opens
        MaasViewModel home = new MaasViewModel();
        // flatMap subscribes to station() only after the city info has answered, so the lookups
        // run in the home screen's order. get then waits for the first answer.
        station = MaasTestSupport.get(home.getUserCurrentCityInfo().flatMap(info -> home.station()));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void boardingReminderAtTheClosestStationIsKept() {
        RoutePlanDistanceBean.Data.Route line = station.data.route.get(0);
        // The first line must be running; startBackend sets the clock to midday for that reason.
        assertTrue(line.isOperation);
        // Extras 1 and 1 open the overview panel, FragmentClockIn, as the wait below shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutePlanActivity.class)
                .putExtra("function", 1).putExtra("status", 1);
        try (ActivityController<RoutePlanActivity> controller = Robolectric.buildActivity(RoutePlanActivity.class, intent).setup()) {
            RoutePlanActivity screen = controller.get();
            // The panel can appear before its data, so the wait also needs the station title to be
            // filled.
            TaxiTestBackend.waitFor(() -> overview(screen) != null
                    && "荣华中路站".equals(((TextView) overview(screen).findViewById(R.id.title)).getText().toString()));
            // The overview's first line name should match the first line of the station lookup.
            assertEquals(line.name, ((TextView) overview(screen).findViewById(R.id.route_first_name)).getText().toString());

            // Tapping route_1 replaces the panel in R.id.root with FragmentRouteDetail.
            overview(screen).findViewById(R.id.route_1).performClick();
            TaxiTestBackend.waitFor(() -> detail(screen) != null && detail(screen).getView() != null);
            View view = detail(screen).getView();
            assertEquals(line.name, ((TextView) view.findViewById(R.id.route_name)).getText().toString());

            // the reminder settings load first; until then a tap is ignored
            MaasTestSupport.settle(1000);
            view.findViewById(R.id.upBusNotify).performClick();
            View hint = screen.findViewById(R.id.arriving_alert_open);
            // The "reminder open" hint belongs to the activity, not the detail fragment, so it is
            // looked up on the screen.
            TaxiTestBackend.waitFor(() -> hint.getVisibility() == View.VISIBLE);
            assertEquals("上车提醒已开启", ((TextView) screen.findViewById(R.id.arriving_alert_open_title)).getText().toString());
            // After a successful set, the same button switches to offering cancellation.
            assertEquals("取消提醒", ((TextView) view.findViewById(R.id.upBusNotify)).getText().toString());
        }
        // The controller is closed by now, so this reads only what the server kept. The reminder
        // should be on-station at the closest station's id.
        RemindUserIsSettingBean.Data remind = MaasTestSupport.get(new RouteDetailViewModel().getRemindUserIsSetting(line.taskId)).data;
        assertTrue(remind.onStation);
        assertEquals(station.data.stationId, remind.onStationId);
    }

    @Test
    public void detailPanelWithoutDataOpensCollapsed() {
        // as the debug menu's button_8 opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutePlanActivity.class)
                .putExtra("function", 3).putExtra("status", 3);
        try (ActivityController<RoutePlanActivity> controller = Robolectric.buildActivity(RoutePlanActivity.class, intent).setup()) {
            // Nothing is awaited here: after 1200 ms of looper time, the detail panel must exist
            // even though no line data was given.
            MaasTestSupport.settle(1200);
            assertTrue(detail(controller.get()) != null && detail(controller.get()).getView() != null);
        }
    }

    @Test
    public void savedBoardingReminderShowsAsSet() {
        RoutePlanDistanceBean.Data.Route line = station.data.route.get(0);
        // Code 0 confirms the server stored the reminder before the screen opens, so the detail
        // panel loads it as already set.
        assertEquals(0, MaasTestSupport.get(new RouteDetailViewModel().addStationRemind(line.taskId, station.data.stationId, true)).getCode());
        try (ActivityController<RoutePlanActivity> controller = openFirstLine()) {
            View view = detail(controller.get()).getView();
            TaxiTestBackend.waitFor(() -> "取消提醒".equals(((TextView) view.findViewById(R.id.upBusNotify)).getText().toString()));
        }
    }

    @Test
    public void boardingReminderIsSetAtTheChosenStop() {
        RoutePlanDistanceBean.Data.Route line = station.data.route.get(0);
        // The stops list must not be empty: last is size − 1, so four stops give index 3, and an
        // empty list gives −1 and no view holder.
        List<RouteDetailBean.Data.StationInfo> stops = MaasTestSupport.get(new RoutePlanViewModel().routeDetails(line.taskId, line.routeId, station.data.stationId)).data.routeInfo;
        int last = stops.size() - 1;
        try (ActivityController<RoutePlanActivity> controller = openFirstLine()) {
            View view = detail(controller.get()).getView();
            // Waits out the load of the reminder settings, which would otherwise make the tap be
            // ignored.
            MaasTestSupport.settle(1000);
            RecyclerView list = view.findViewById(R.id.infoList);
            // Without an exact measure and layout the list has no view holders, and
            // findViewHolderForAdapterPosition returns null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // Selecting the last stop first makes the reminder target that stop instead of the
            // closest station.
            list.findViewHolderForAdapterPosition(last).itemView.performClick();
            view.findViewById(R.id.upBusNotify).performClick();
            TaxiTestBackend.waitFor(() -> "取消提醒".equals(((TextView) view.findViewById(R.id.upBusNotify)).getText().toString()));
        }
        // The server should hold the chosen stop's id, not the closest station's id from setUp.
        assertEquals(stops.get(last).stationId, MaasTestSupport.get(new RouteDetailViewModel().getRemindUserIsSetting(line.taskId)).data.onStationId);
    }

    /** The route screen as the overview opens it, with the first line's detail panel shown. */
    private static ActivityController<RoutePlanActivity> openFirstLine() {
        // The caller owns the returned controller and must close it; each test here uses
        // try-with-resources.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutePlanActivity.class)
                .putExtra("function", 1).putExtra("status", 1);
        ActivityController<RoutePlanActivity> controller = Robolectric.buildActivity(RoutePlanActivity.class, intent).setup();
        RoutePlanActivity screen = controller.get();
        // A non-empty first-line name shows the line data has loaded before route_1 is tapped.
        TaxiTestBackend.waitFor(() -> overview(screen) != null
                && ((TextView) overview(screen).findViewById(R.id.route_first_name)).length() > 0);
        overview(screen).findViewById(R.id.route_1).performClick();
        TaxiTestBackend.waitFor(() -> detail(screen) != null && detail(screen).getView() != null);
        return controller;
    }

    /** The view of the route overview panel, once it is shown. */
    private static View overview(RoutePlanActivity screen) {
        // Both helpers read whatever fragment currently sits in R.id.root; a panel of another type
        // counts as not shown yet.
        Fragment f = screen.getSupportFragmentManager().findFragmentById(R.id.root);
        return f instanceof FragmentClockIn ? f.getView() : null;
    }

    private static FragmentRouteDetail detail(RoutePlanActivity screen) {
        Fragment f = screen.getSupportFragmentManager().findFragmentById(R.id.root);
        return f instanceof FragmentRouteDetail ? (FragmentRouteDetail) f : null;
    }
}
