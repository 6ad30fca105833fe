/*
 * Covers the service centre, the operating-area map and the open-city list, each built from the
 * intent the previous screen queued. serviceCentre fetches the city list from the local backend
 * and passes it, with a city name, to ServiceCenterActivity. Clicks on its op_area and
 * current_op_city views lead to the other two screens. The map is read as the MapView inside
 * fl_map, and its overlay count shows whether the area was drawn.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.UserCenterTestSupport;
import com.baidu.adu.ogo.response.CityResponse;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import localbackend.LocalBackend;

/** Service centre: the open city's operating area is drawn on a map; the open cities are listed. */
@RunWith(RobolectricTestRunner.class)
public class OpenAreaTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = UserCenterTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Fetches the open cities synchronously with blockingFirst, because startNewActivity takes
     * them as an argument along with the city name.
     */
    private ServiceCenterActivity serviceCentre(String city) {
        ArrayList<CityResponse.Data> cities = new ArrayList<>(
                NetManager.getService().queryCityId(null).blockingFirst().getData());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceCenterActivity.startNewActivity(host, city, cities);
        return Robolectric.buildActivity(ServiceCenterActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Assumes the MapView is child 0 of fl_map.
     */
    private static BaiduMap mapOf(OpenAreaActivity page) {
        return ((MapView) ((FrameLayout) page.findViewById(R.id.fl_map)).getChildAt(0)).getMap();
    }

    @Test
    public void operatingAreaIsDrawnAndOpenCitiesListed() throws Exception {
        ServiceCenterActivity centre = serviceCentre("北京市");
        centre.findViewById(R.id.op_area).performClick();
        Intent area = shadowOf(centre).getNextStartedActivity();
        OpenAreaActivity page = Robolectric.buildActivity(OpenAreaActivity.class, area).setup().get();
        // one polygon for the 亦庄 area
        UserCenterTestSupport.waitUntil(() -> mapOf(page).getOverlays().size() == 1);

        centre.findViewById(R.id.current_op_city).performClick();
        OpenCityAndTimeActivity cities = Robolectric.buildActivity(OpenCityAndTimeActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        ViewGroup rows = cities.findViewById(R.id.root_view);
        // The open-city page is expected to lay out two rows under root_view, the first with
        // non-empty text.
        assertEquals(2, rows.getChildCount());
        assertEquals("open_city", cities.getPageName());
        assertTrue(((TextView) rows.getChildAt(0)).getText().length() > 0);
    }

    @Test
    public void areaThatCannotLoadLeavesTheMapEmpty() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenAreaActivity.startNewActivity(host, "北京市");
        // The intent is queued while the backend is still up, and the page is built only after it
        // stops, so the page's area request fails.
        backend.stop();
        OpenAreaActivity page = Robolectric.buildActivity(OpenAreaActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Waiting for this toast confirms that the area request failed.
        UserCenterTestSupport.waitUntil(() -> "网络服务异常，请稍后重试".equals(TaxiTestBackend.latestToast()));
        // the failure reaches the area observer after the map has loaded
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mapOf(page).getOverlays().isEmpty());
        // The failure leaves the page open with an empty map instead of closing it.
        assertTrue(!page.isFinishing());
    }
}
