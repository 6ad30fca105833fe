/*
 * Opens RouteTimingActivity with routeId "R1", as the route detail screen does, against the local
 * backend with its clock at midday. It waits until the stop list has rows, then checks the
 * departure spinner's count and first entry, the number of stops, and the start and end labels.
 * The backend starts inside the test body and is stopped in tearDown.
 */
package com.baidu.adu.ogo.maas;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.view.RouteTimingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import localbackend.LocalBackend;

/** The timetable of a bus line lists the server's departures and the stops of the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class RouteTimingTest {
    private LocalBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void timetableShowsDeparturesAndStops() throws Exception {
        // startBackend sets the server clock to 12:00, within the line's operating hours.
        backend = MaasTestSupport.startBackend(MaasTestSupport.RONGHUA_ROAD);
        // started the way the route detail screen opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteTimingActivity.class).putExtra("routeId", "R1");
        try (ActivityController<RouteTimingActivity> controller = Robolectric.buildActivity(RouteTimingActivity.class, intent).setup()) {
            Spinner departures = controller.get().findViewById(R.id.spinner);
            RecyclerView stops = controller.get().findViewById(R.id.mRecycleView);
            // The stop list fills from the server's answer, so the spinner is checked only after
            // it has rows.
            TaxiTestBackend.waitFor(() -> stops.getAdapter().getItemCount() > 0);

            // line 1 runs every 20 minutes from 07:00 to 21:00
            assertEquals(43, departures.getAdapter().getCount());
            // The 43 entries come from 07:00 to 21:00 being 840 minutes. At one departure every 20
            // minutes that is 42 steps, plus the first departure, which makes 43, and index 0
            // holds 07:00.
            assertEquals("07:00", departures.getAdapter().getItem(0));
            // Four stops are shown for the departure selected by default.
            assertEquals(4, stops.getAdapter().getItemCount());
            // The start and end labels are filled from the same answer as the stop list.
            assertEquals("地铁亦庄桥站", ((TextView) controller.get().findViewById(R.id.routeTimingStart)).getText().toString());
            assertEquals("科创十街站", ((TextView) controller.get().findViewById(R.id.routeTimingEnd)).getText().toString());
        }
    }
}
