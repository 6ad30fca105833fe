/*
 * Drives the four uni-app map components the way the page's JS calls them, then checks the
 * overlays each one draws on its MapView and the global events the home map raises. setUp gives
 * every test a cleared SPUtils store and no value under LocationClient's position property. It
 * also grants location permissions and sets high-accuracy location mode, then hosts a
 * UniSDKInstance on a PandoraEntry activity and records its global events into two parallel lists.
 * Tests read overlays back through count, or walk getOverlays directly when they need positions or
 * points. The backend-city test starts its own LocalBackend and stops it in a finally block.
 */
package com.baidu.adu.ogo;

import static com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.SPUtils;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localbackend.LocalBackend;

/** The four uni-app map components as the JS drives them: home map events, operating area, order and route lines. */
@RunWith(RobolectricTestRunner.class)
public class MapComponentsTest {
    /**
     * Every component in a test is created with this instance; setUp rebuilds it, so no listener
     * or host activity carries over between tests.
     */
    private UniSDKInstance instance;
    /**
     * Names of global events in arrival order; index i pairs with index i of eventData, which is
     * how a test finds a named event's payload through indexOf.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Map<String, Object>> eventData = new ArrayList<>();

    @Before
    public void setUp() {
        // Stored values such as now_lat from an earlier test would otherwise survive into this
        // one, because the store outlives a single test.
        SPUtils.getInstance().clear(true);
        // System properties last for the whole JVM, so a value an earlier test set under this key
        // is removed here.
        System.clearProperty(LocationClient.POSITION_PROPERTY);
        // Both location permissions are granted and the next statement switches location mode on,
        // so a component checking either one sees location allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // setup() takes the activity through create, start and resume, so the SDK instance gets a
        // live host.
        Activity host = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        instance = new UniSDKInstance(host);
        // Each event is appended to both lists in the same call, which keeps them index-aligned.
        instance.addGlobalEventListener((name, params) -> {
            events.add(name);
            eventData.add(params);
        });
    }

    /**
     * Counts overlays of the given class or its subclasses, since isInstance matches subtypes; it
     * returns 0 on an empty map. With two Polylines and three Markers, count(map, Polyline.class)
     * gives 2.
     */
    private static int count(MapView map, Class<? extends Overlay> type) {
        int n = 0;
        for (Overlay overlay : map.getMap().getOverlays()) {
            n += type.isInstance(overlay) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void homeMapCentresOnTheUserAndReportsTheTapOnTheCentreCard() {
        BaiduMapComponent home = new BaiduMapComponent(instance, new AbsVContainer(), new AbsComponentData());
        View view = home.getHostView();

        // The result arrives later, so waitFor polls until a mapChange event lands; indexOf then
        // picks the first such event for the city check.
        home.setMapViewCenterCoordinate();
        waitFor(() -> events.contains("mapChange"));
        assertEquals("北京市", eventData.get(events.indexOf("mapChange")).get("maas_city"));
        assertEquals("40.047416", SPUtils.getInstance().getString("now_lat"));

        // The assertion follows the click with no wait, so tapCenterPoiView must be raised within
        // the click handler's own call.
        view.findViewById(uni.dcloud.io.uniplugin_component.R.id.main_map_rl).performClick();
        assertTrue(events.contains("tapCenterPoiView"));
        home.onActivityDestroy();
    }

    @Test
    public void homeMapMarksTheBackendsCitiesWhenZoomedOut() throws Exception {
        LocalBackend backend = LocalBackend.start(0);
        try {
            BaiduMapComponent home = new BaiduMapComponent(instance, new AbsVContainer(), new AbsComponentData());
            // The MapView is taken as the first child of the fragment_map container; the cast
            // fails if that layout puts something else first.
            MapView map = (MapView) ((ViewGroup) home.getHostView()
                    .findViewById(uni.dcloud.io.uniplugin_component.R.id.fragment_map)).getChildAt(0);
            // the page hands over the backend's cities as it got them
            try (InputStream in = new URL(backend.getBaseUrl() + "/operation/api/backend/city/city/").openStream()) {
                // The response's data array is passed on unchanged, as the page would pass it.
                home.setMapViewBackendCity(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data"));
            }
            // Zoom level 8 is the zoomed-out case. Idling the main looper runs the work the status
            // change posted, so the city markers exist before the overlays are read.
            map.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(8));
            shadowOf(Looper.getMainLooper()).idle();
            List<LatLng> marked = new ArrayList<>();
            for (Overlay overlay : map.getMap().getOverlays()) {
                if (overlay instanceof Marker) {
                    marked.add(((Marker) overlay).getPosition());
                }
            }
            // 北京 and 深圳 at their centres
            assertTrue(marked.toString(), marked.contains(new LatLng(39.7960, 116.5080)) && marked.contains(new LatLng(22.5400, 113.9430)));
        } finally {
            // Stopping in finally ends the backend even when the assertion fails.
            backend.stop();
        }
    }

    @Test
    public void operatingMapDrawsTheOperatingArea() {
        BaiduOperatingMapComponent operating = new BaiduOperatingMapComponent(instance, new AbsVContainer(), new AbsComponentData());
        MapView map = operating.getHostView();
        // AREA's enclosure points are [lng, lat] pairs, so the first corner [116.290, 40.040] must
        // come out as LatLng(40.040, 116.290); this check catches a swapped order.
        operating.setMapViewGeofenceOpen(JSON.parseObject(UniHostExample.AREA));
        assertEquals(1, count(map, Polygon.class));
        for (Overlay overlay : map.getMap().getOverlays()) {
            if (overlay instanceof Polygon) {
                assertEquals(new LatLng(40.040, 116.290), ((Polygon) overlay).getPoints().get(0));
            }
        }
    }

    @Test
    public void orderMapDrawsTheRouteAndTheLiveBus() {
        BaiduOrderMapComponent order = new BaiduOrderMapComponent(instance, new AbsVContainer(), new AbsComponentData());
        MapView map = order.getHostView();
        // plan_type 3 with two step groups, one walking leg and one bus leg, must give two
        // polylines, one per leg.
        order.setMapViewRouteLine(JSON.parseObject("{\"startIsMyLocation\":\"2\",\"user_route_plan\":{\"city_name\":\"北京市\","
                + "\"route_plan\":{\"plan_type\":3,\"steps\":[[" + UniHostExample.WALK + "],[" + UniHostExample.BUS + "]]}}}"));
        assertEquals(2, count(map, Polyline.class));
        // The marker count after drawing the route is the baseline, so the car check does not
        // depend on how many start, end or stop markers the route drew.
        int markers = count(map, Marker.class);

        order.setMapViewCarLocaction(JSON.parseObject(
                "{\"car_position\":[{\"point\":{\"bd_lat\":\"40.0500\",\"bd_lng\":\"116.2950\"},\"angle\":45,\"car_type_id\":2}]}"));
        assertEquals(markers + 1, count(map, Marker.class));
    }

    @Test
    public void orderMapMarksStartAndEndOfAWalkingRoute() {
        BaiduOrderMapComponent order = new BaiduOrderMapComponent(instance, new AbsVContainer(), new AbsComponentData());
        MapView map = order.getHostView();
        // A single walking leg with plan_type 1 must give one polyline plus two markers for its
        // start and end.
        order.setMapViewRouteLine(JSON.parseObject("{\"user_route_plan\":{\"city_name\":\"北京市\","
                + "\"route_plan\":{\"plan_type\":1,\"steps\":[[" + UniHostExample.WALK + "]]}}}"));
        assertEquals(1, count(map, Polyline.class));
        assertEquals(2, count(map, Marker.class));
    }

    @Test
    public void routeMapDrawsEachLegOfTheRoute() {
        BaiduRouteMapComponent route = new BaiduRouteMapComponent(instance, new AbsVContainer(), new AbsComponentData());
        MapView map = route.getHostView();
        // Unlike the order map, which reads user_route_plan.route_plan, the route map reads the
        // plan from curr_item, and its flag is spelled start_is_my_location.
        route.setMapViewRouteLine(JSON.parseObject("{\"start_is_my_location\":\"1\","
                + "\"curr_item\":{\"plan_type\":3,\"steps\":[[" + UniHostExample.WALK + "],[" + UniHostExample.BUS + "]]}}"));
        assertEquals(2, count(map, Polyline.class));
    }
}
