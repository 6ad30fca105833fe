package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import static com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adt.hmi.taxihailingandroid.bus.RoboBusActivity;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.op.OpListActivity;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.choosestation.ChooseStationActivity;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.choosestation.ChooseStationViewModel;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.utils.CityUtils;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localbackend.LocalBackend;

/** The hailing main screen, opened by class as the order detail screen opens it, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class HailingMainActivityTest {

    private LocalBackend backend;
    private HailingMainActivity activity;

    @Before
    public void setUp() throws Exception {
        // the phone stands next to the 荣华中路 station in 北京
        System.setProperty(LocationClient.POSITION_PROPERTY, "39.7952,116.5042,10");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        backend = TaxiTestBackend.start();
        TaxiTestBackend.login("bduss-h5-main");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        activity = Robolectric.buildActivity(HailingMainActivity.class, new Intent(host, HailingMainActivity.class)).setup().get();
        waitFor(() -> activity.getMaasViewModel().getOpenCityList().getValue() != null);
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty(LocationClient.POSITION_PROPERTY);
    }

    @Test
    public void opensSignedInAndReachesTheBusAndMessageScreens() {
        assertEquals("Hi, 尾号0001", ((TextView) activity.findViewById(R.id.tv_top_talk)).getText().toString());
        assertEquals(TaxiHailingStatus.INIT, activity.getMaasViewModel().getTaxiHailingStatus().getValue());

        activity.findViewById(R.id.tab_bus).performClick();
        assertEquals(RoboBusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.iv_talk).performClick();
        Intent messages = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpListActivity.class.getName(), messages.getComponent().getClassName());
        assertTrue(messages.hasExtra(OpListActivity.EXTRA_CITY_NAME));
    }

    @Test
    public void choosingStartAndEndShowsTheEstimate() {
        ChooseStationViewModel picker = new ChooseStationViewModel();
        String cityId = CityUtils.getCityId("北京");
        picker.reqStartInfo(cityId, "39.7952", "116.5042");
        waitFor(() -> picker.getStationInfo().getValue() != null);
        StationInfo start = picker.getStationInfo().getValue().get(0);
        picker.getStationInfo().setValue(null);
        picker.reqEndInfo(cityId, start);
        waitFor(() -> picker.getStationInfo().getValue() != null);
        StationInfo end = picker.getStationInfo().getValue().get(0);

        // the two picker results, as ChooseStationActivity returns them
        activity.onActivityResult(ChooseStationActivity.REQUEST_CODE_START, Activity.RESULT_OK,
                new Intent().putExtra(ChooseStationActivity.DATA_STATION, start));
        activity.onActivityResult(ChooseStationActivity.REQUEST_CODE_END, Activity.RESULT_OK,
                new Intent().putExtra(ChooseStationActivity.DATA_STATION, end));
        waitFor(() -> true);

        assertEquals(TaxiHailingStatus.END_STATION, activity.getMaasViewModel().getTaxiHailingStatus().getValue());
        assertEquals(start.getName(), ((TextView) activity.findViewById(R.id.tv_start_name)).getText().toString());
        assertEquals(end.getName(), ((TextView) activity.findViewById(R.id.tv_end_name)).getText().toString());
        View estimate = activity.findViewById(R.id.ll_estimate_price);
        waitFor(() -> estimate.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) activity.findViewById(R.id.tv_estimate_price)).getText().length() > 0);
    }
}
