/*
 * Checks walking navigation from the phone's position to a start station. When the phone is far
 * away, a guide screen with a route opens; when it is already at the station, a toast appears and
 * nothing starts. TaxiTestBackend.phoneAt sets the phone position, and tearDown clears the
 * LocationClient position property so the next test does not inherit it. A plain host activity
 * receives the started intent, and the test builds the guide screen from that intent.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.nav;

import static com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Walking from the phone to the start station: engine, route plan, then the guide screen. */
@RunWith(RobolectricTestRunner.class)
public class WalkNaviManagerTest {

    private Activity host;
    private StationInfo station;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // 荣华中路站 of the backend's data
        station = new StationInfo();
        station.setName("荣华中路站");
        station.setBdLat("39.7950");
        station.setBdLng("116.5040");
    }

    @After
    public void tearDown() {
        System.clearProperty(LocationClient.POSITION_PROPERTY);
    }

    @Test
    public void walkingToTheStationOpensTheGuideWithTheRoute() throws Exception {
        // This point is 0.005° of latitude and 0.004° of longitude from the station, roughly 650 m
        // away, far beyond the 30 m named in the toast of the other test.
        TaxiTestBackend.phoneAt(39.8000, 116.5000);
        WalkNaviManager.getInstance().startNavi(host, station);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);

        Intent guide = shadowOf(host).getNextStartedActivity();
        // The guide screen is checked by the class name in the captured intent. Robolectric only
        // records the start, so the test builds the screen itself on the next line.
        assertEquals(WNaviGuideActivity.class.getName(), guide.getComponent().getClassName());
        WNaviGuideActivity screen = Robolectric.buildActivity(WNaviGuideActivity.class, guide).setup().get();
        TextView route = (TextView) shadowOf(screen).getContentView();
        // The guide's content view is a single TextView. Its text must start with a whole number
        // of 米, then a space.
        assertTrue(route.getText().toString(), route.getText().toString().matches("\\d+米 .*"));
    }

    @Test
    public void atTheStationNoGuideIsNeeded() throws Exception {
        // The phone is 0.0001° of longitude east of the station, about 8.5 m at this latitude,
        // which is under the 30 m limit in the expected toast.
        TaxiTestBackend.phoneAt(39.7950, 116.5041);
        WalkNaviManager.getInstance().startNavi(host, station);
        waitFor(() -> TaxiTestBackend.latestToast() != null);

        assertEquals("当前位置距离起点已小于30米，无需导航", TaxiTestBackend.latestToast());
        // A null here means the manager started no activity.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
