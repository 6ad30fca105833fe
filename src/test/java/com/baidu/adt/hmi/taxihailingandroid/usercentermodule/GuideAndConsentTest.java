/*
 * Tests the first-run guide and consent screens. The first test removes the stored
 * privacy-agreement flag, skips the guide from its first page, and then builds the consent screen
 * from the intent the guide started, with storage and location permissions granted. It then
 * accepts the agreement dialog and checks that the flag is stored and the next intent resolves to
 * MaasMainActivity. The second test pages away and back, then checks that the first page holds
 * exactly one AlphaVideo.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adu.ogo.maas.view.MaasMainActivity;
import com.baidu.searchbox.afx.AlphaVideo;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** First run of this module: the video guide is skipped to the consent page, whose agreement leads home. */
@RunWith(RobolectricTestRunner.class)
public class GuideAndConsentTest {

    @Test
    public void skippedGuideLeadsThroughConsentToTheMainScreen() throws Exception {
        // The key is removed so the later assertTrue reflects the agreement click in this test.
        SPUtils.getInstance().remove("key_is_agree_privacy_policy");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // A ViewPager2's first child is its inner RecyclerView, so the page views are reached
        // through it.
        RecyclerView pages = (RecyclerView) ((ViewPager2) guide.findViewById(R.id.view_pager)).getChildAt(0);
        View firstPage = pages.getChildAt(0);
        // the first page plays its video and offers to skip
        assertTrue(((ViewGroup) firstPage.findViewById(R.id.fl)).getChildAt(0) instanceof AlphaVideo);
        firstPage.findViewById(R.id.pass).performClick();

        // The default is true, so reading false proves the skip wrote the key.
        assertFalse(SPUtils.getInstance().getBoolean("key_is_first_open", true));
        assertTrue(guide.isFinishing());
        Intent consent = shadowOf(guide).getNextStartedActivity();
        assertEquals(GrantPermissionActivity.class.getName(), consent.getComponent().getClassName());

        // The permissions are granted before the consent screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        GrantPermissionActivity page = Robolectric.buildActivity(GrantPermissionActivity.class, consent).setup().get();
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        View ok = agreement.findViewById(R.id.tv_ok);
        // the agreement can be accepted once its reading countdown has run
        UserCenterTestSupport.waitUntil(ok::hasOnClickListeners);
        ok.performClick();

        assertTrue(SPUtils.getInstance().getBoolean("key_is_agree_privacy_policy"));
        Intent home = shadowOf(page).getNextStartedActivity();
        // The home intent is resolved through the package manager rather than by reading its
        // component, so the check also holds for an intent that names no class.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
        assertEquals(MaasMainActivity.class.getName(), target.activityInfo.name);
        assertTrue(page.isFinishing());
    }

    @Test
    public void revisitedPageShowsOneVideo() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager2 pager = guide.findViewById(R.id.view_pager);
        // Each page switch is followed by idling the main looper, so the pager's posted work runs
        // before the next step.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        ViewGroup fl = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl);
        // A second AlphaVideo added when page 0 is shown again would make this count 2.
        int videos = 0;
        for (int i = 0; i < fl.getChildCount(); i++) {
            if (fl.getChildAt(i) instanceof AlphaVideo) {
                videos++;
            }
        }
        assertEquals(1, videos);
    }
}
