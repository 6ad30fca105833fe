/*
 * Calls the uni-app map and tool modules directly, as the JS side would. A PandoraEntry activity
 * is the host, and shared preferences are cleared before each test. Each module gets a new
 * UniSDKInstance over the host, and the answers its callback sends are collected in a list. The
 * tests cover a POI search by keyword from a stored city and position, the error answer for an
 * empty keyword, and navigation that is refused without location permission.
 */
package com.baidu.adu.ogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.UniSDKInstance;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The uni-app plug-in module as the JS calls it: POI search by keyword, permission state, navigation needs location. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapModuleTest {
    private Activity host;
    /**
     * Callback answers in arrival order; each test reads the first one.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // Clearing SPUtils removes any city or position stored by an earlier test.
        SPUtils.getInstance().clear(true);
        host = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    }

    /**
     * Attaches a new SDK instance over the host and returns the same module, so calls can be
     * chained.
     */
    private <M extends io.dcloud.feature.uniapp.common.UniModule> M module(M module) {
        module.mUniSDKInstance = new UniSDKInstance(host);
        return module;
    }

    @Test
    public void requestBaiduMapPoiReturnsPlacesForAKeyword() {
        // The location permissions, city and position are all set before the search runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SPUtils.getInstance().put("city_name", "北京市");
        SPUtils.getInstance().put("now_lat", "40.047416");
        SPUtils.getInstance().put("now_lng", "116.312143");

        module(new BaiduMapModule()).requestBaiduMapPoi("地铁站", answers::add);

        JSONObject result = (JSONObject) answers.get(0);
        assertFalse(result.getBooleanValue("is_error"));
        JSONArray places = result.getJSONArray("poi_data");
        // At least two places must come back, the first containing the keyword, in the stored
        // city, with a non-empty distance text.
        assertTrue(places.size() >= 2);
        JSONObject first = places.getJSONObject(0);
        assertTrue(first.getString("poi_name").contains("地铁站"));
        assertEquals("北京市", first.getString("poi_city"));
        assertTrue(first.getString("poi_distance").length() > 0);
    }

    @Test
    public void anEmptyKeywordAnswersAnErrorWithoutPlaces() {
        // An empty keyword is answered with is_error true and an empty poi_data array.
        module(new BaiduMapModule()).requestBaiduMapPoi("", answers::add);

        JSONObject result = (JSONObject) answers.get(0);
        assertTrue(result.getBooleanValue("is_error"));
        assertTrue(result.getJSONArray("poi_data").isEmpty());
    }

    @Test
    public void withoutLocationPermissionNavigationAsksForIt() {
        // No location permission was granted in this test, so the status is false.
        assertFalse(module(new BaiduMapModule()).getAuthorizationStatus());

        JSONObject route = JSONObject.parseObject("{\"steps\":[[{\"start_location\":{\"lat\":40.0475,\"lng\":116.3121},"
                + "\"end_location\":{\"lat\":40.0552,\"lng\":116.2757}}]]}");
        // Even with a complete route, bike navigation stops at the permission check and shows a
        // toast.
        module(new MaasToolModule()).goToBicycleNav(route);

        assertEquals("请开启定位权限后再尝试", ShadowToast.getTextOfLatestToast());
    }
}
