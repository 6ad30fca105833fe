/*
 * Calls every plug-in method and map component once in a single Robolectric run, printing what
 * happens instead of asserting, so one failing call does not stop the rest. call wraps each JS
 * call: it runs it, then prints and consumes every activity started since and the latest toast, so
 * each printed line belongs to the call that caused it. One TaxiTestBackend, one host activity and
 * one UniSDKInstance are shared by all modules and components, and the order of calls matters.
 * Signing in comes before the signed-in getUserInfo, and the home map runs before the navigation
 * calls. WALK, BUS and AREA are the JSON fixtures that MapComponentsTest also uses.
 */
package com.baidu.adu.ogo;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import static com.baidu.adu.ogo.OgoFlowTestSupport.signInOnPassportPage;
import static com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.adu.ogo.login.LoginManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.sapi2.PassportLoginActivity;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import localbackend.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the DCloud host's part, which is not served here: it creates the plug-in modules and map
 * components with the stand-in UniSDKInstance, calls their @UniJSMethod methods with the JSON the
 * uni-app JS would pass, and prints the answers, callbacks, global events and opened screens.
 * Run: mvn -B test -Dtest=UniHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UniHostExample {
    /**
     * Walking leg, with vehicle_info type 5. path is a semicolon-separated list of lng,lat pairs,
     * while start_location and end_location use named lat and lng. It ends at 40.0490, 116.3090,
     * where BUS starts.
     */
    static final String WALK = "{\"distance\":300,\"duration\":240,\"path\":\"116.3121,40.0474;116.3090,40.0490\","
            + "\"start_location\":{\"lat\":40.0474,\"lng\":116.3121},\"end_location\":{\"lat\":40.0490,\"lng\":116.3090},"
            + "\"vehicle_info\":{\"type\":5}}";
    /**
     * Bus leg, with vehicle_info type 100 and three path points. Its detail block lists two named
     * stops that sit at the leg's start and end locations.
     */
    static final String BUS = "{\"distance\":2500,\"duration\":600,\"path\":\"116.3090,40.0490;116.2900,40.0520;116.2757,40.0552\","
            + "\"start_location\":{\"lat\":40.0490,\"lng\":116.3090},\"end_location\":{\"lat\":40.0552,\"lng\":116.2757},"
            + "\"vehicle_info\":{\"type\":100,\"detail\":{\"type\":1,\"stop_info\":["
            + "{\"stop_name\":\"软件园广场\",\"stop_location\":{\"lat\":40.0490,\"lng\":116.3090}},"
            + "{\"stop_name\":\"西北旺地铁站\",\"stop_location\":{\"lat\":40.0552,\"lng\":116.2757}}]}}}";
    /**
     * Operating area of one city with one geofence. The centre and the four enclosure corners are
     * [lng, lat] arrays forming a rectangle from 116.290 to 116.320 and from 40.040 to 40.060.
     */
    static final String AREA = "{\"city_id\":\"110100\",\"city_open\":1,\"geofence_list\":[{\"geofence_id\":\"1\","
            + "\"geofence_name\":\"上地运营区\",\"central\":[116.305,40.048],\"enclosure\":[[116.290,40.040],[116.320,40.040],"
            + "[116.320,40.060],[116.290,40.060]]}]}";

    /**
     * Every line carries the [uni-host] prefix so the output can be picked out of the test log.
     */
    private static void print(String what, Object value) {
        System.out.println("[uni-host] " + what + " -> " + value);
    }

    /**
     * Prints whatever the module hands back, serialised with fastjson, under the method's name.
     */
    private static UniJSCallback callback(String method) {
        return data -> print(method + " callback", JSON.toJSONString(data));
    }

    /** Runs one JS call; a failure is printed and the example goes on with the next call. */
    private static void call(String method, Runnable js) {
        // Catching Error as well as RuntimeException means a failed assertion inside a call is
        // printed too, and the run goes on. waitFor is given a condition that already holds.
        try {
            js.run();
            waitFor(() -> true);
        } catch (RuntimeException | Error e) {
            print(method + " failed", e);
        }
        // getNextStartedActivity removes each intent it returns, so no screen is printed twice. An
        // implicit intent with no component is shown by its action and data.
        Intent opened;
        while ((opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            print(method + " opened", opened.getComponent() != null ? opened.getComponent().getShortClassName()
                    : opened.getAction() + " " + opened.getData());
        }
        // reset clears the latest toast so the next call does not report the same one again.
        if (ShadowToast.getTextOfLatestToast() != null) {
            print(method + " toast", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    /**
     * Blocking GET whose body is decoded as UTF-8 and parsed as a JSON object; try-with-resources
     * closes the stream even if parsing throws.
     */
    private static JSONObject get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void run() throws Exception {
        LocalBackend backend = TaxiTestBackend.start();
        // Location, camera and storage permissions are granted up front, so every call runs as on
        // a device where all of them are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        try {
            Activity host = Robolectric.buildActivity(PandoraEntry.class).setup().get();
            UniSDKInstance instance = new UniSDKInstance(host);
            instance.addGlobalEventListener((name, params) -> print("global event " + name, JSON.toJSONString(params)));

            // ---- module BaiduMapModule
            BaiduMapModule map = new BaiduMapModule();
            // The instance field is set directly because no host creates the module here.
            map.mUniSDKInstance = instance;
            call("getNetBaseUrl", () -> print("getNetBaseUrl", map.getNetBaseUrl()));
            call("geAppVersion", () -> print("geAppVersion", map.geAppVersion()));
            call("getBaiduCuid", () -> print("getBaiduCuid", map.getBaiduCuid()));
            call("getSystemInfo", () -> print("getSystemInfo", map.getSystemInfo()));
            call("getAuthorizationStatus", () -> print("getAuthorizationStatus", map.getAuthorizationStatus()));
            call("checkPermision", () -> map.checkPermision(new JSONObject(), callback("checkPermision")));
            call("getNotiStatus", () -> map.getNotiStatus(callback("getNotiStatus")));
            call("startBMKMapManager", () -> map.startBMKMapManager(new JSONObject()));
            call("getUserInfo", () -> print("getUserInfo (signed out)", map.getUserInfo()));
            call("goToLogin", map::goToLogin);
            call("passport page", () -> signInOnPassportPage(new Intent(host, PassportLoginActivity.class), "13900003333"));
            // The lambda reads the token through isEmpty, so it counts an empty token as signed
            // out and waits until the sign-in stores one.
            waitFor(() -> !LoginManager.getInstance().getToken().isEmpty());
            // the profile check answers: the host (complete profile) or the profile page opens
            call("login answer", () -> waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
            call("getUserInfo", () -> print("getUserInfo (signed in)", map.getUserInfo()));
            call("requestBaiduMapPoi", () -> map.requestBaiduMapPoi("地铁站", callback("requestBaiduMapPoi")));
            call("openSet", () -> map.openSet(1));

            // ---- module MaasToolModule
            MaasToolModule tool = new MaasToolModule();
            tool.mUniSDKInstance = instance;
            call("goToPassportCenter", tool::goToPassportCenter);
            call("playVideo", () -> tool.playVideo(JSON.parseObject("{\"url_video\":\"" + backend.getBaseUrl() + "/video/intro.mp4\"}")));
            call("goToAppStore", tool::goToAppStore);
            call("goToFaceSDK", () -> tool.goToFaceSDK(callback("goToFaceSDK")));
            // This fetch runs outside call, so a failure here ends the run instead of being
            // printed; the finally block still stops the backend.
            JSONObject version = get(backend.getBaseUrl() + "/operation/api/orders/app_version_download/?platform=android");
            call("goToUpdate", () -> tool.goToUpdate(version.getJSONObject("data")));
            // call reports no dialogs, so whether the update dialog is showing is printed here
            // separately.
            print("goToUpdate dialog showing", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            call("goToShare", () -> tool.goToShare(JSON.parseObject("{\"title\":\"ogo\",\"summary\":\"出行\",\"href\":\""
                    + backend.getBaseUrl() + "/mobile/\"}")));
            // The share menu's size is read from the latest alert dialog's list adapter, or
            // reported as none when no alert dialog exists.
            print("goToShare menu", ShadowAlertDialog.getLatestAlertDialog() != null
                    ? ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount() + " items" : "none");

            // ---- component BaiduMapComponent (home map)
            BaiduMapComponent home = new BaiduMapComponent(instance, new AbsVContainer(), new AbsComponentData());
            View homeView = home.getHostView();
            call("setMapViewCenterCoordinate", home::setMapViewCenterCoordinate);
            call("userLocationDidClick", () -> home.userLocationDidClick(callback("userLocationDidClick")));
            call("setMapViewGeofenceOpen", () -> home.setMapViewGeofenceOpen(JSON.parseObject(AREA)));
            call("setMapViewCarCapacityInfo", () -> home.setMapViewCarCapacityInfo(JSON.parseArray(
                    "[{\"bd_lat\":\"40.0480\",\"bd_lng\":\"116.3080\",\"car_angle\":\"90\",\"car_type_id\":1},"
                            + "{\"bd_lat\":\"40.0500\",\"bd_lng\":\"116.3000\",\"car_angle\":\"0\",\"car_type_id\":2}]")));
            // The same city list the page gets from the backend, passed on as its data array.
            JSONArray cities = get(backend.getBaseUrl() + "/operation/api/backend/city/city/").getJSONArray("data");
            call("setMapViewBackendCity", () -> home.setMapViewBackendCity(cities));
            call("tap on the centre card", () -> homeView.findViewById(uni.dcloud.io.uniplugin_component.R.id.main_map_rl).performClick());
            // The same lookup MapComponentsTest uses, taking the first child of fragment_map.
            MapView homeMap = (MapView) ((ViewGroup) homeView.findViewById(uni.dcloud.io.uniplugin_component.R.id.fragment_map)).getChildAt(0);
            print("home map overlays", homeMap.getMap().getOverlays().size());

            // ---- navigation from MaasToolModule, starting at the position the home map stored
            call("goToBicycleNav", () -> tool.goToBicycleNav(JSON.parseObject("{\"steps\":[[" + WALK + "],[" + BUS + "]]}")));
            call("goToMixedTravelBicycleNav", () -> tool.goToMixedTravelBicycleNav(JSON.parseArray("[" + BUS + "]")));
            call("goToWalkARNav", () -> tool.goToWalkARNav(JSON.parseArray("[" + WALK + "]")));

            // ---- component BaiduOperatingMapComponent
            BaiduOperatingMapComponent operating = new BaiduOperatingMapComponent(instance, new AbsVContainer(), new AbsComponentData());
            // For the operating, order and route components getHostView is the MapView itself, so
            // no layout lookup is needed as it is for the home map.
            MapView operatingMap = operating.getHostView();
            call("setMapViewGeofenceOpen", () -> operating.setMapViewGeofenceOpen(JSON.parseObject(AREA)));
            print("operating map overlays", operatingMap.getMap().getOverlays().size());

            // ---- component BaiduOrderMapComponent
            BaiduOrderMapComponent order = new BaiduOrderMapComponent(instance, new AbsVContainer(), new AbsComponentData());
            MapView orderMap = order.getHostView();
            // The same route and car data that orderMapDrawsTheRouteAndTheLiveBus checks, so the
            // printed overlay count can be compared with that test.
            call("setMapViewRouteLine", () -> order.setMapViewRouteLine(JSON.parseObject("{\"startIsMyLocation\":\"2\","
                    + "\"user_route_plan\":{\"city_name\":\"北京市\",\"route_plan\":{\"plan_type\":3,\"steps\":[[" + WALK + "],[" + BUS + "]]}}}")));
            call("setMapViewPadding", () -> order.setMapViewPadding(JSON.parseObject("{\"type\":1}")));
            call("setMapViewCarLocaction", () -> order.setMapViewCarLocaction(JSON.parseObject(
                    "{\"car_position\":[{\"point\":{\"bd_lat\":\"40.0500\",\"bd_lng\":\"116.2950\"},\"angle\":45,\"car_type_id\":2}]}")));
            print("order map overlays", orderMap.getMap().getOverlays().size());

            // ---- component BaiduRouteMapComponent
            BaiduRouteMapComponent route = new BaiduRouteMapComponent(instance, new AbsVContainer(), new AbsComponentData());
            MapView routeMap = route.getHostView();
            call("setMapViewCenterCoordinate", route::setMapViewCenterCoordinate);
            call("setMapViewRouteLine", () -> route.setMapViewRouteLine(JSON.parseObject("{\"start_is_my_location\":\"1\","
                    + "\"curr_item\":{\"plan_type\":3,\"steps\":[[" + WALK + "],[" + BUS + "]]}}")));
            call("setMapViewPadding", () -> route.setMapViewPadding(JSON.parseObject("{\"type\":3}")));
            print("route map overlays", routeMap.getMap().getOverlays().size());

            // Each component is destroyed in its own call, so one failure does not skip the rest.
            // The cast is needed because the array is typed Object[].
            for (Object component : new Object[]{home, operating, order, route}) {
                call("onActivityDestroy", () -> ((io.dcloud.feature.uniapp.ui.component.UniComponent<?>) component).onActivityDestroy());
            }
        } finally {
            backend.stop();
        }
    }
}
