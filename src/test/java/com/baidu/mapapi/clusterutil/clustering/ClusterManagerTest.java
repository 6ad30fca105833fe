/*
 * Opens HailingMainActivity against the local taxi backend with a fixed device position and
 * location permission. It then feeds three stations straight into the view model and counts
 * station markers as the map zooms. The map view is taken as the first child of fl_map. Markers
 * are counted only when they carry an info window, so cluster markers are left out. Work happens
 * on other threads and the main looper, so each check polls with waitFor. Cleanup destroys the
 * activity, stops the backend and clears the position property even when an assertion fails.
 */
package com.baidu.mapapi.clusterutil.clustering;

import static com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.HailingMainActivity;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.HailingMainViewModel;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import localbackend.LocalBackend;

/** Station clustering on the taxi home map: the hailing screen hands its stations to the cluster manager. */
@RunWith(RobolectricTestRunner.class)
public class ClusterManagerTest {

    private static StationInfo station(String id, String lat, String lng) {
        StationInfo station = new StationInfo();
        // Name equals id, so each label is the station's letter.
        station.setId(id);
        station.setName(id);
        station.setBdLat(lat);
        station.setBdLng(lng);
        return station;
    }

    /** Station markers (those with their name label) now on the map. */
    private static long stationMarkers(BaiduMap map) {
        long count = 0;
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker && ((Marker) overlay).getInfoWindow() != null) {
                count++;
            }
        }
        return count;
    }

    private static void zoomTo(BaiduMap map, float zoom) {
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
        // Runs queued main-looper tasks, so the zoom change and any re-clustering it posts take
        // effect before counting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nearbyStationsGroupAtCityZoomAndSplitWhenZoomedIn() throws Exception {
        // The first two values match station A, so the device stands at A.
        System.setProperty(LocationClient.POSITION_PROPERTY, "31.2304,121.4737,10");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocalBackend backend = TaxiTestBackend.start();
        ActivityController<HailingMainActivity> screen = null;
        try {
            TaxiTestBackend.login("bduss-h11-cluster");
            // A plain host activity supplies the context for the screen's intent.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            screen = Robolectric.buildActivity(HailingMainActivity.class,
                    new Intent(host, HailingMainActivity.class)).setup();
            HailingMainActivity activity = screen.get();
            HailingMainViewModel model = activity.getMaasViewModel();
            BaiduMap map = ((MapView) ((ViewGroup) activity.findViewById(R.id.fl_map)).getChildAt(0)).getMap();
            // Stations are set only once the model has an order-in-process value and its map
            // status is true.
            waitFor(() -> model.getOrderInProcess().getValue() != null && Boolean.TRUE.equals(model.getMapStatus().getValue()));

            // the backend has no open city here, so the station list comes from this test:
            // two stations 250 m apart and one 4 km to the north
            StationInfo a = station("A", "31.2304", "121.4737");
            // B is 0.0018 degrees north and east of A.
            StationInfo b = station("B", "31.2322", "121.4755");
            // C is 0.0348 degrees of latitude north of A, about 3.9 km, at the same longitude.
            StationInfo c = station("C", "31.2652", "121.4737");
            model.getInitStationInfo().setValue(new ArrayList<>(Arrays.asList(a, b, c)));
            // the phone stands at A: it becomes the start station and the map centres on it
            waitFor(() -> TaxiHailingStatus.START_STATION.equals(model.getTaxiHailingStatus().getValue()));

            zoomTo(map, 12);
            waitFor(() -> stationMarkers(map) == 1);
            // At zoom 12, A and B share one cluster without their own labelled markers, so the
            // single labelled marker counted is C's. Only C has isAttract set.
            assertFalse(a.isAttract());
            assertFalse(b.isAttract());
            assertTrue(c.isAttract());

            zoomTo(map, 17);
            // At zoom 17 the gap between A and B is wide enough for all three stations to have
            // their own labelled markers.
            waitFor(() -> stationMarkers(map) == 3);
            assertTrue(a.isAttract() && b.isAttract() && c.isAttract());
        } finally {
            if (screen != null) {
                // Runs pause, stop and destroy in lifecycle order to release the map before the
                // backend is stopped.
                screen.pause().stop().destroy();
            }
            backend.stop();
            System.clearProperty(LocationClient.POSITION_PROPERTY);
        }
    }
}
