/*
 * Checks that Robolectric creates the manifest's application as MaasApplication and that
 * BaseApplication.application holds that same instance. It also checks that the package's launch
 * intent names WelcomeActivity.
 */
package com.baidu.adu.ogo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.baidu.adu.ogo.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its manifest: MaasApplication is initialised and the welcome screen is the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithTheWelcomeScreenAsLauncher() throws Exception {
        MaasApplication app = (MaasApplication) RuntimeEnvironment.getApplication();
        // assertSame checks identity, so the static field must hold this exact object, not merely
        // an equal one.
        assertSame(app, BaseApplication.application);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        assertSame(WelcomeActivity.class, launcher);
    }
}
