/*
 * Checks the route-planning path from the place search dialog to PathPlanActivity. A plain
 * AppCompatActivity hosts MaasInputDialog and receives the activity it starts. pickInDialog types
 * a keyword, waits for results, lays out the list, taps the first place and returns the started
 * intent. Each test then builds PathPlanActivity from that intent. The test checks either the bus
 * plans, which start at the stop near the backend's device position, or the empty banner.
 */
package com.baidu.adu.ogo.maas;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.adapter.PathPlanAdapter;
import com.baidu.adu.ogo.maas.view.MaasInputDialog;
import com.baidu.adu.ogo.maas.view.PathPlanActivity;
import com.baidu.adu.ogo.response.RoutePlanResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import localbackend.LocalBackend;

/** A place picked in the search dialog opens route planning with the bus plans for that trip. */
@RunWith(RobolectricTestRunner.class)
public class PathPlanTest {
    private LocalBackend backend;
    /**
     * The host is created before each test and closed in tearDown, before the backend stops.
     */
    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        backend = MaasTestSupport.startBackend(MaasTestSupport.RONGHUA_ROAD);
        // A bare activity is enough both as the dialog's owner and as the place to read started
        // intents from.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    @After
    public void tearDown() {
        host.close();
        backend.stop();
    }

    @Test
    public void pickedPlaceOpensTheBusPlansOfTheTrip() {
        Intent planIntent = pickInDialog("博大公园");
        // The picked name travels in PATH_PLAN_FROM_KEY.
        assertEquals("博大公园", planIntent.getStringExtra(PathPlanActivity.PATH_PLAN_FROM_KEY));
        // The field id given through setTextViewId comes back as PATH_VIEW_ID; the -1 default
        // makes a missing extra fail.
        assertEquals(R.id.et_to, planIntent.getIntExtra(PathPlanActivity.PATH_VIEW_ID, -1));

        try (ActivityController<PathPlanActivity> plan = Robolectric.buildActivity(PathPlanActivity.class, planIntent).setup()) {
            RecyclerView list = plan.get().findViewById(R.id.mPathPlanList);
            // The adapter may still be null until the plans arrive, so both conditions are polled.
            TaxiTestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            RoutePlanResponse.Data first = ((PathPlanAdapter) list.getAdapter()).getList().get(0);
            // The first plan starts at the stop nearest the RONGHUA_ROAD device position.
            assertEquals("荣华中路站", first.getStartStationName());
            assertTrue(first.getTotalStation() > 0);
            assertEquals(View.VISIBLE, plan.get().findViewById(R.id.container).getVisibility());
            // The destination field shows the place picked in the dialog.
            assertEquals("博大公园", ((android.widget.TextView) plan.get().findViewById(R.id.et_to)).getText().toString());
        }
    }

    @Test
    public void tripWithoutBusShowsTheEmptyBanner() {
        // 天安门广场 is far from every bus stop
        Intent planIntent = pickInDialog("天安门");
        try (ActivityController<PathPlanActivity> plan = Robolectric.buildActivity(PathPlanActivity.class, planIntent).setup()) {
            View empty = plan.get().findViewById(R.id.empty_banner);
            // The banner appears once the empty answer has been handled; the list container then
            // stays hidden.
            TaxiTestBackend.waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, plan.get().findViewById(R.id.container).getVisibility());
        }
    }

    /** Types the keyword in the search dialog, as the home screen's search bar opens it, and taps the first place. */
    private Intent pickInDialog(String keyword) {
        // setActivity and setTextViewId are called the way the home screen's search bar calls them
        // before show().
        MaasInputDialog dialog = new MaasInputDialog(host.get());
        dialog.setActivity(host.get());
        dialog.setTextViewId(R.id.et_to);
        dialog.show();
        // typing starts once the dialog is laid out and its binding has run
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.poi_input)).setText(keyword);
        RecyclerView places = dialog.findViewById(R.id.rv_poiList);
        // The place list fills asynchronously from the keyword search.
        TaxiTestBackend.waitFor(() -> places.getAdapter().getItemCount() > 0);
        // Robolectric gives the list no size on its own, and without this exact 1080×1920 measure
        // and layout no view holders exist, so position 0 would be null.
        places.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        places.layout(0, 0, 1080, 1920);
        places.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a place closes the dialog before the intent is started.
        assertFalse(dialog.isShowing());
        // The intent is read from the host, because the dialog starts the activity through it.
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PathPlanActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
