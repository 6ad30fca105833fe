/*
 * Tests the start-station picker against the local backend. setUp fetches the open-city list once
 * through HailingMainRepository. openStartPicker passes that list, the phone position and the city
 * to ChooseStationActivity.getStartStation, then builds the picker from the intent the host
 * started for a result. Row 0 of the station list is a title, so station rows start at position 1.
 * The tests cover a near pick, a far pick, a search after a failed city switch, hiding close
 * markers on the map, and a city whose station request fails.
 */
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.HailingMainRepository;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OpenCityResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import androidx.lifecycle.MutableLiveData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import localbackend.LocalBackend;

/** The start-station picker, opened the way the main screen opens it, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class ChooseStationActivityTest {

    private LocalBackend backend;
    /**
     * These are the open cities as the backend reports them; they are passed to the picker as part
     * of its launch arguments.
     */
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
        // The backend's phone position is set to the same point as the location passed to the
        // picker.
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
        // Without measure and layout, the RecyclerView has no view holders and position 1 would
        // come back null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The condition is already true, so the wait returns before the assertions without polling
        // for any reply.
        waitFor(() -> true);
    }

    @Test
    public void pickingANearStationReturnsIt() throws Exception {
        ChooseStationActivity activity = openStartPicker("北京市", 39.7950, 116.5045);
        RecyclerView list = list(activity);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // The list holds one title row plus five stations near this Beijing position.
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
        // This point is over ten kilometres from 荣华中路站. The list still loads, but tapping its
        // first station is refused.
        ChooseStationActivity activity = openStartPicker("北京市", 39.9000, 116.4000);
        RecyclerView list = list(activity);
        waitFor(() -> list.getAdapter().getItemCount() > 1);

        clickFirstStation(list);

        assertFalse(activity.isFinishing());
        // No result intent was set, and the refusal shows only as a toast.
        assertNull(shadowOf(activity).getResultIntent());
        assertEquals("所选站点距您过远，请到站点附近约车", TaxiTestBackend.latestToast());
    }

    /** Opens the city list and taps the row of the city, as the user picks it. */
    private void pickCity(ChooseStationActivity activity, String city) {
        activity.findViewById(R.id.ll_check_city).performClick();
        RecyclerView cities = activity.findViewById(R.id.city_recycler_view);
        cities.measure(0, 0);
        cities.layout(0, 0, 480, 1600);
        // The loop starts at 1, so the row at position 0 is never matched.
        for (int i = 1; i < cities.getAdapter().getItemCount(); i++) {
            View row = cities.findViewHolderForAdapterPosition(i).itemView;
            if (city.equals(((TextView) row.findViewById(R.id.tv_city_name)).getText().toString())) {
                row.performClick();
                waitFor(() -> true);
                return;
            }
        }
        // The test reaches this line only when no row shows the city name, and it fails with that
        // name.
        throw new AssertionError("no row for " + city);
    }

    @Test
    public void searchAfterAFailedCityRequestShowsNoStation() throws Exception {
        ChooseStationActivity activity = openStartPicker("北京市", 39.7950, 116.5045);
        waitFor(() -> list(activity).getAdapter().getItemCount() > 1);
        // The backend is stopped only after the Beijing list has loaded, so just the Shenzhen
        // request fails and raises a toast.
        backend.stop();
        pickCity(activity, "深圳市");
        waitFor(() -> TaxiTestBackend.latestToast() != null);

        ((EditText) activity.findViewById(R.id.et_select_station)).setText("荣华");

        // "荣华" matches part of a Beijing station's name, yet after the failed switch the no-result
        // view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_select_data).getVisibility());
    }

    @Test
    public void aStationNearAnEarlierOneStaysHiddenOnTheMap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The MapView exists only to supply a BaiduMap for the collision check; it is never shown.
        BaiduMap map = new MapView(activity, null).getMap();
        StationInfo first = new StationInfo("北京", "甲站", "", "39.7950", "116.5045", "", "1", true);
        StationInfo far = new StationInfo("北京", "乙站", "", "39.8950", "116.6045", "", "2", true);
        // nearFirst is 0.0001° from first on both axes, about 14 m. far is 0.1° away on both axes.
        StationInfo nearFirst = new StationInfo("北京", "丙站", "", "39.7951", "116.5046", "", "3", true);

        // List.of gives an immutable List, so its items are copied into an ArrayList for the call.
        MapStationUtil.addStationByCollideCheck(new ArrayList<>(List.of(first, far, nearFirst)), activity, map, null);

        // The check sets each station's show flag: far stays visible, and nearFirst, close to the
        // earlier first, is hidden.
        assertTrue(far.show);
        assertFalse(nearFirst.show);
    }

    @Test
    public void aFailedStationRequestKeepsTheListEmpty() throws Exception {
        // The Shanghai station request is expected to fail, leaving a toast and a list with zero
        // rows, not even the title.
        ChooseStationActivity activity = openStartPicker("上海市", 31.2300, 121.4700);
        waitFor(() -> TaxiTestBackend.latestToast() != null);
        assertEquals("网络服务异常，请刷新重试", TaxiTestBackend.latestToast());
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }
}
