/*
 * Smoke tests for older entry screens of the bus part. Welcome routing is checked twice: with the
 * first-open key removed, then with consent and the current version name stored. Both debug menus
 * are driven by clicks. The web page is opened for a user signed in against a local backend, and
 * its script bridge is called. The player is given a video address and then closed. Started
 * activities are read from each activity's Robolectric shadow.
 */
package com.baidu.adu.ogo.maas;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import com.baidu.adt.hmi.taxihailingandroid.common.web.DuWebView;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.HailingMainActivity;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.GuideActivity;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.utils.ApkVersionInfoUtils;
import com.baidu.adu.ogo.maas.view.BaiduWebViewActivity;
import com.baidu.adu.ogo.maas.view.DebugActivity;
import com.baidu.adu.ogo.maas.view.MaasMainActivity;
import com.baidu.adu.ogo.maas.view.PlayerActivity;
import com.baidu.adu.ogo.maas.view.RoutePlanActivity;
import com.blankj.utilcode.util.SPUtils;

import cn.jzvd.JZVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localbackend.LocalBackend;

/** The legacy entry screens of the bus part: welcome routing, the two debug menus, the web page and the video player. */
@RunWith(RobolectricTestRunner.class)
public class MaasEntryScreensTest {

    @Test
    public void welcomeSendsANewUserToTheGuideAndAConsentingOneHome() {
        // Only the first-open key is removed, and its absence is enough for welcome to treat the
        // user as new.
        SPUtils.getInstance().remove("key_is_first_open");
        assertEquals(GuideActivity.class.getName(), startedBy(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));

        SPUtils.getInstance().put("key_is_first_open", false);
        SPUtils.getInstance().put("key_is_agree_privacy_policy", true);
        // The version name is read with the same helper class as the app's, so welcome sees no
        // update.
        SPUtils.getInstance().put("key_app_version", ApkVersionInfoUtils.getVersionName(RuntimeEnvironment.getApplication()));
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MaasMainActivity.class.getName(), startedBy(welcome));
        // After routing home, the welcome screen finishes itself.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void debugMenusOpenTheirScreens() {
        Activity menu = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        menu.findViewById(R.id.button_8).performClick();
        // taps reach the menu through a 200 ms sampler
        TaxiTestBackend.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(RoutePlanActivity.class.getName(), started.getComponent().getClassName());
        // Both extras must be 3 for the intent that button_8 starts.
        assertEquals(3, started.getIntExtra("function", 0));
        assertEquals(3, started.getIntExtra("status", 0));

        Activity chooser = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // The buttons are found by position under the content view's first child, so reordering
        // them changes which screen the click opens.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(1).performClick();
        assertEquals(HailingMainActivity.class.getName(), startedBy(chooser));
    }

    @Test
    public void webPageCarriesTheTokenAndOpensRoutesInANewPage() throws Exception {
        LocalBackend backend = MaasTestSupport.startBackend(MaasTestSupport.RONGHUA_ROAD);
        try {
            // signIn returns the token that the page URL must carry.
            String token = MaasTestSupport.signIn("web-user");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduWebViewActivity.class)
                    .putExtra(BaiduWebViewActivity.WEB_URL, NetManager.getH5Url() + "index/road?city=1101");
            BaiduWebViewActivity page = Robolectric.buildActivity(BaiduWebViewActivity.class, intent).setup().get();
            // The token is appended as a further query parameter after the existing city
            // parameter.
            assertEquals(NetManager.getH5Url() + "index/road?city=1101&token=" + token, shadowOf(page.duWebView).getLastLoadedUrl());

            // the page's script opens a route through the app's implicit action
            ((DuWebView.JavaScriptInterface) shadowOf(page.duWebView).getJavascriptInterface("maas")).popNewView("/index/route?route_id=R1");
            Intent route = shadowOf(page).getNextStartedActivity();
            // Resolving the intent through the package manager shows that the implicit action
            // leads back to this web activity.
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(route, 0);
            assertEquals(BaiduWebViewActivity.class.getName(), target.activityInfo.name);
            // The route path is joined to the H5 base URL and given a from=12 parameter.
            assertEquals(NetManager.getH5Url() + "index/route?route_id=R1&from=12", route.getStringExtra(BaiduWebViewActivity.WEB_URL));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void playerPlaysTheVideoItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra(PlayerActivity.WEB_URL, "http://127.0.0.1/static/home/v1.mp4");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1/static/home/v1.mp4",
                ((JZVideoPlayerStandard) player.findViewById(R.id.videoplayer)).getCurrentUrl());
        player.findViewById(R.id.player_back).performClick();
        assertTrue(player.isFinishing());
    }

    private static String startedBy(Activity activity) {
        // Takes the next started intent from the queue; a NullPointerException follows if nothing
        // was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
