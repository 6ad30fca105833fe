package com.baidu.adt.hmi.taxihailingandroid.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adt.hmi.taxihailingandroid.common.web.DuWebView;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.UserOrdersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import localbackend.LocalBackend;

/** The bus H5 home, opened the way the main screen's bus tab opens it, with its JS bridge and dutaxi:// links. */
@RunWith(RobolectricTestRunner.class)
public class RoboBusActivityTest {

    private LocalBackend backend;
    private RoboBusActivity activity;
    private DuWebView webView;

    @Before
    public void setUp() throws Exception {
        backend = TaxiTestBackend.start();
        // Signing in comes before the activity is built, since the first URL the page loads
        // already carries the login token.
        TaxiTestBackend.login("bduss-h5-bus");
        // A plain host activity only supplies the Context the Intent needs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(host, RoboBusActivity.class);
        activity = Robolectric.buildActivity(RoboBusActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.du_web_view);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void loadsTheBusHomeWithTheLoginToken() {
        // With token T, the expected URL is the H5 base followed by index/road?from=12&token=T.
        assertEquals(NetManager.getH5Url() + "index/road?from=12&token=" + LoginRepository.getInstance().getLoginToken(),
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void thePageOpensTheBusOrderListThroughTheBridge() {
        // Calling the object registered under "maas" directly does what the page's script call
        // would do.
        DuWebView.JavaScriptInterface bridge = (DuWebView.JavaScriptInterface)
                ((ShadowWebView) shadowOf(webView)).getJavascriptInterface("maas");
        bridge.jumpBusOrderList();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserOrdersActivity.class.getName(), next.getComponent().getClassName());
        // The extra defaults to false here, so the check fails unless the bridge set it.
        assertTrue(next.getBooleanExtra("extra_intent_bus", false));
    }

    @Test
    public void aDutaxiLocalLinkLoadsTheBundledPage() {
        String link = "dutaxi://app/webprotocol?action=local&params={\"url\":\"doc/privacy.html\",\"title\":\"用户隐私政策\"}";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
        assertEquals("file:////android_asset/doc/privacy.html", shadowOf(webView).getLastLoadedUrl());
    }
}
