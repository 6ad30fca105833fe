/*
 * Opens each of the three colleagues screens in turn with an empty intent and clicks its iv_back
 * view, then checks that the screen is finishing. The screen's simple name is the assertion
 * message, so a failure names the screen.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.colleagues;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.adt.hmi.taxihailingandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Colleagues screens: each opens inside the app's frame, whose back button leaves it. */
@RunWith(RobolectricTestRunner.class)
public class ColleaguesScreensTest {

    @Test
    public void eachScreenOpensWithItsBackButton() {
        for (Class<? extends Activity> screen : java.util.List.of(
                ColleaguesAddActivity.class, ColleaguesChooseActivity.class, ColleaguesManageActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.iv_back).performClick();
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
