/*
 * Opens the home map screen for a signed-in user against a local backend, with location permission
 * granted and high-accuracy location mode set. It checks the feed and the map markers. The feed is
 * read through its adapter's view types. The map is zoomed out to country level for the two
 * open-city markers and in to street level for car markers. The second test stops the backend
 * across a car poll and restarts it on the same port, to check that polling recovers after zooming
 * out and back in.
 */
package com.baidu.adu.ogo.maas;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.view.MaasMainActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import localbackend.LocalBackend;

/** The home map screen of a signed-in user shows the server's content for the user's city and its open cities. */
@RunWith(RobolectricTestRunner.class)
public class MaasHomeTest {
    /**
     * The second test replaces it with a backend restarted on the same port, so tearDown stops
     * whichever one is current.
     */
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = MaasTestSupport.startBackend(MaasTestSupport.RONGHUA_ROAD);
        Application app = RuntimeEnvironment.getApplication();
        // setUp runs before each test builds the activity, so the permissions and location mode
        // are in place when the screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        MaasTestSupport.signIn("home-user");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void homeShowsCityContentAndOpenCities() {
        try (ActivityController<MaasMainActivity> controller = Robolectric.buildActivity(MaasMainActivity.class).setup()) {
            MaasMainActivity home = controller.get();
            RecyclerView feed = home.findViewById(R.id.infoList);
            TaxiTestBackend.waitFor(() -> feed.getAdapter() != null);
            // 北京's home page: a banner section, then an article
            RecyclerView.Adapter<?> adapter = feed.getAdapter();
            int n = adapter.getItemCount();
            // Only the last two items are checked, so anything before them in the feed is allowed;
            // hence at least two.
            assertTrue(n >= 2);
            assertEquals(3, adapter.getItemViewType(n - 2));
            assertEquals(4, adapter.getItemViewType(n - 1));

            // zoomed out to country level, the map names the open cities
            BaiduMap map = ((MapView) ((android.view.ViewGroup) home.findViewById(R.id.map_container)).getChildAt(0)).getMap();
            map.setMapStatus(MapStatusUpdateFactory.zoomTo(5));
            // At zoom 5 only the two open-city markers are expected, with no cars.
            TaxiTestBackend.waitFor(() -> markers(map).size() == 2);
            List<Marker> cities = markers(map);
            assertTrue(near(cities, 39.7960, 116.5080));
            assertTrue(near(cities, 22.5400, 113.9430));
        }
    }

    @Test
    public void nearbyCarsComeBackAfterAFailedPoll() throws Exception {
        try (ActivityController<MaasMainActivity> controller = Robolectric.buildActivity(MaasMainActivity.class).setup()) {
            BaiduMap map = ((MapView) ((android.view.ViewGroup) controller.get().findViewById(R.id.map_container)).getChildAt(0)).getMap();
            map.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
            TaxiTestBackend.waitFor(() -> hasCars(map));
            // the server is away for one poll of the cars, then back at the same address
            int port = backend.getPort();
            backend.stop();
            // The backend stays down for 2500 ms, then idling the main looper runs the callbacks
            // of the failed poll before the server comes back.
            Thread.sleep(2500);
            shadowOf(Looper.getMainLooper()).idle();
            // Restarting on the same port lets the address the app already uses reach the new
            // backend.
            backend = LocalBackend.start(port);

            // out to the open cities and back in to the city: the cars are polled again
            map.setMapStatus(MapStatusUpdateFactory.zoomTo(5));
            TaxiTestBackend.waitFor(() -> markers(map).size() == 2);
            map.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
            TaxiTestBackend.waitFor(() -> hasCars(map));
        }
    }

    /** Markers other than the two open cities' names are the nearby cars. */
    private static boolean hasCars(BaiduMap map) {
        List<Marker> markers = markers(map);
        // Subtracts the city markers found. For example, 3 markers with both cities present gives
        // 3 > 2, so cars are shown; only the two cities gives 2 > 2, which is false.
        return markers.size() > (near(markers, 39.7960, 116.5080) ? 1 : 0) + (near(markers, 22.5400, 113.9430) ? 1 : 0);
    }

    private static List<Marker> markers(BaiduMap map) {
        List<Marker> out = new ArrayList<>();
        // Only Marker overlays are counted; every other overlay kind is skipped.
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker) {
                out.add((Marker) o);
            }
        }
        return out;
    }

    private static boolean near(List<Marker> markers, double lat, double lng) {
        for (Marker m : markers) {
            // A marker matches when both latitude and longitude are within 0.01 degree; the first
            // match returns.
            if (Math.abs(m.getPosition().latitude - lat) < 0.01 && Math.abs(m.getPosition().longitude - lng) < 0.01) {
                return true;
            }
        }
        return false;
    }
}
