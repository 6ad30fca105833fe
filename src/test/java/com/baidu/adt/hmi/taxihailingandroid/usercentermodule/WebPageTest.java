package com.baidu.adt.hmi.taxihailingandroid.usercentermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localbackend.LocalBackend;

/** In-app web page: service pages get the user's sign appended; the app link opens a shipped page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * Started fresh for each test by setUp; startBackend logs out first, so no token carries over
     * from an earlier test.
     */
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
     * Uses the Robolectric shadow to read the last loaded URL. It assumes the WebView is child 0
     * of web_container, so a layout that puts another view first would break every test here.
     */
    private static String loadedUrl(Activity page) {
        FrameLayout container = page.findViewById(R.id.web_container);
        return shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void servicePageCarriesTheUserSign() throws Exception {
        UserCenterTestSupport.login("bduss.web");
        // The sign is fetched from the backend and stored under app_k and app_s before the page
        // opens, because the assertions below expect the page to append those stored values to its
        // URL.
        UserSignModel sign = NetManager.getService().userSign().blockingFirst();
        SPUtils.getInstance().put("app_k", sign.data.key);
        SPUtils.getInstance().put("app_s", sign.data.sign);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startNewActivity(host, "关于我们", NetManager.getH5Url() + "about.html");
        // startNewActivity only queues the intent on the host; the page is then built from that
        // queued intent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        Uri loaded = Uri.parse(loadedUrl(page));
        // Only the path is compared, because the query now also carries the sign parameters.
        assertEquals("/mobile/about.html", loaded.getPath());
        assertEquals(sign.data.key, loaded.getQueryParameter("app_k"));
        assertEquals(sign.data.sign, loaded.getQueryParameter("app_s"));
        assertEquals("关于我们", page.getPageName());
    }

    @Test
    public void appLinkOpensTheShippedPage() {
        // The params query holds URL-encoded JSON that names a relative asset path and a title.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "dutaxi://app/webprotocol?params=" + Uri.encode("{\"url\":\"doc/faq.json\",\"title\":\"常见问题\"}")));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull(target);
        assertEquals(WebViewActivity.class.getName(), target.activityInfo.name);

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
        // a page opened by link gets the user's sign appended as well
        Uri loaded = Uri.parse(loadedUrl(page));
        // The relative url from params ends up as a file URL under android_asset; it is checked by
        // suffix, so the exact asset prefix does not matter.
        assertEquals("file", loaded.getScheme());
        assertTrue(loaded.getPath().endsWith("android_asset/doc/faq.json"));
        assertEquals("apollogo", loaded.getQueryParameter("app_name"));
        assertEquals("常见问题", page.getPageName());
    }

    @Test
    public void appLinkWithoutParamsClosesThePage() {
        // With no params query, the page is expected to finish itself during setup instead of
        // loading anything.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dutaxi://app/webprotocol"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageSetsTheTitleAndClosesThroughTheBridge() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startNewActivity(host, "帮助", "file:///android_asset/doc/faq.json");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.web_container)).getChildAt(0);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "dutaxi://?action=set_title&params=" + Uri.encode("{\"title\":\"开票说明\"}"));
        assertEquals("开票说明", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // share shows a dialog but leaves the page open, unlike close below.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "dutaxi://?action=share");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!page.isFinishing());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "dutaxi://?action=close");
        assertTrue(page.isFinishing());
    }
}
