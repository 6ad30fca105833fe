/*
 * Clicks the test-environment radio button on ChangeEnvActivity, then checks that the stored
 * index, the envInfo field and the shown label all match environment 1's base URL.
 */
package com.baidu.adu.ogo.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.baidu.adu.ogo.network.NetManager;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking an environment stores it and shows the base URL that the next start will use. */
@RunWith(RobolectricTestRunner.class)
public class ChangeEnvTest {

    @Test
    public void choosingTheTestEnvironmentStoresIt() {
        ChangeEnvActivity screen = Robolectric.buildActivity(ChangeEnvActivity.class).setup().get();
        screen.mBinding.rbTest.performClick();
        // Data-binding changes reach the views only when this runs, so the label text is current
        // before it is read.
        screen.mBinding.executePendingBindings();
        assertEquals(1, SPUtils.getInstance().getInt("sp_key_environment"));
        String testUrl = NetManager.getEnvironmentInfo(1).getBaseUrl();
        assertEquals(testUrl, screen.envInfo.get());
        // The label is found as the first child of the container that holds rbEnvCheck.
        TextView shown = (TextView) ((android.view.ViewGroup) screen.mBinding.rbEnvCheck.getParent()).getChildAt(0);
        assertEquals(testUrl, shown.getText().toString());
    }
}
