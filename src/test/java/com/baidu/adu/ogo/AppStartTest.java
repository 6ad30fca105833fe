package com.baidu.adu.ogo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.baidu.adu.ogo.activity.WelcomeActivity;
import com.baidu.adu.ogo.utils.FinishActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app starts from its manifest: MaasApplication is initialised and the welcome screen is bound. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndShowsWelcomeScreen() throws Exception {
        MaasApplication app = (MaasApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.application);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        assertSame(WelcomeActivity.class, launcher);

        try (ActivityController<WelcomeActivity> controller =
                     Robolectric.buildActivity(WelcomeActivity.class, launch).setup()) {
            WelcomeActivity welcome = controller.get();
            assertNotNull(welcome.mBinding);
            assertTrue(welcome.mBinding.getRoot() instanceof RelativeLayout);
            // the lifecycle callbacks of MaasApplication.init track the screen
            assertTrue(FinishActivityManager.getManager().checkActivity("WelcomeActivity"));
        }
    }
}
