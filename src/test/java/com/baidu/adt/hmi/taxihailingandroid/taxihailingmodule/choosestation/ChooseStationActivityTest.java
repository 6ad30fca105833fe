package com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.choosestation;

import static com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.HailingMainRepository;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OpenCityResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import androidx.lifecycle.MutableLiveData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import localbackend.LocalBackend;

/** The start-station picker, opened the way the main screen opens it, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class ChooseStationActivityTest {

    private LocalBackend backend;
    private ArrayList<OpenCityResponse.Data> cities;

    @Before
    public void setUp() throws Exception {
        backend = TaxiTestBackend.start();
        MutableLiveData<ArrayList<OpenCityResponse.Data>> openCities = new MutableLiveData<>();
        HailingMainRepository.getInstance().reqOperateCityList(openCities);
        waitFor(() -> openCities.getValue() != null);
        cities = openCities.getValue();
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty(LocationClient.POSITION_PROPERTY);
    }

    /** Opens the picker from a host screen through ChooseStationActivity.getStartStation and waits for its list. */
    private ChooseStationActivity openStartPicker(String city, double lat, double lng) throws Exception {
        TaxiTestBackend.phoneAt(lat, lng);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BDLocation location = new BDLocation();
        location.setLatitude(lat);
        location.setLongitude(lng);
        ChooseStationActivity.getStartStation(host, location, city, cities, ChooseStationActivity.REQUEST_SHOW_TYPE_NORMAL);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ChooseStationActivity.class, intent).setup().get();
    }

    private RecyclerView list(ChooseStationActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** Clicks the first station row (row 0 is the list title). */
    private void clickFirstStation(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> true);
    }

    @Test
    public void pickingANearStationReturnsIt() throws Exception {
        ChooseStationActivity activity = openStartPicker("北京市", 39.7950, 116.5045);
        RecyclerView list = list(activity);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(1 + 5, list.getAdapter().getItemCount());

        clickFirstStation(list);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        StationInfo picked = shadowOf(activity).getResultIntent().getParcelableExtra(ChooseStationActivity.DATA_STATION);
        assertNotNull(picked);
        assertEquals("荣华中路站", picked.getName());
    }

    @Test
    public void aStationTooFarFromTheUserIsRefused() throws Exception {
        ChooseStationActivity activity = openStartPicker("北京市", 39.9000, 116.4000);
        RecyclerView list = list(activity);
        waitFor(() -> list.getAdapter().getItemCount() > 1);

        clickFirstStation(list);

        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
        assertEquals("所选站点距您过远，请到站点附近约车", TaxiTestBackend.latestToast());
    }

    @Test
    public void aFailedStationRequestKeepsTheListEmpty() throws Exception {
        ChooseStationActivity activity = openStartPicker("上海市", 31.2300, 121.4700);
        waitFor(() -> TaxiTestBackend.latestToast() != null);
        assertEquals("网络服务异常，请刷新重试", TaxiTestBackend.latestToast());
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }
}
