/*
 * Checks the guide activity's two exits: the skip button and a hidden gesture. Skip must start the
 * consent activity, store the first-open flag as false and finish the guide. The gesture needs
 * MAX_COUNT taps on one view while the last of the three pages shows, followed by a long press on
 * a second view.
 */
package com.baidu.adu.ogo.activity;

import static com.baidu.adu.ogo.OgoFlowTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide's skip leads to the consent page for good; the hidden gesture opens the environment switch. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void skipGoesToConsentAndTheGuideIsNotShownAgain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(3, guide.mBinding.viewPager.getAdapter().getItemCount());
        guide.mBinding.pass.performClick();
        assertEquals(GrantPermissionActivity.class.getName(), nextStarted().getComponent().getClassName());
        // With a default of true, the assert passes only if the guide stored false.
        assertFalse(SPUtils.getInstance().getBoolean("key_is_first_open", true));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void fiveTapsOnTheLastPageThenLongPressOpensEnvironmentSwitch() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // A long press before any taps starts nothing, which shows that the gesture depends on the
        // tap count.
        guide.mBinding.changeEnvViewTwo.performLongClick();
        assertEquals(null, nextStarted());
        // Index 2 is the last of the three adapter items; false skips the smooth scroll so the
        // page is current at once.
        guide.mBinding.viewPager.setCurrentItem(2, false);
        for (int i = 0; i < GuideActivity.MAX_COUNT; i++) {
            guide.mBinding.changeEnvViewOne.performClick();
        }
        guide.mBinding.changeEnvViewTwo.performLongClick();
        assertEquals(ChangeEnvActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
