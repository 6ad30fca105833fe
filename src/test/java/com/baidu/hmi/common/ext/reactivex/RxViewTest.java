/*
 * Checks the RxViewKt click helpers against a TestScheduler installed as the computation
 * scheduler, so time moves only when the test advances it. The click helper advances the clock 100
 * ms before each performClick, which gives a steady run of clicks 100 ms apart. Throttling and the
 * seven-tap combo are then told apart purely by how the test spaces those runs.
 */
package com.baidu.hmi.common.ext.reactivex;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import kotlin.Unit;

/** The click helpers: throttled clicks and the 7-tap combo, on a test clock. */
@RunWith(RobolectricTestRunner.class)
public class RxViewTest {

    private final TestScheduler clock = new TestScheduler();

    @After
    public void tearDown() {
        // Removes the scheduler hook so later tests get real computation schedulers again.
        RxJavaPlugins.reset();
    }

    private void click(View view, int times) {
        for (int i = 0; i < times; i++) {
            // Advancing before the click means even the first click of a run comes 100 ms after
            // the clock's previous time.
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            view.performClick();
        }
    }

    @Test
    public void throttleKeepsTheFirstClickAndComboFiresOnExactlySevenQuickTaps() {
        // Set before the helpers below are subscribed, so their timers run on this clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        View button = new View(RuntimeEnvironment.getApplication());
        TestObserver<Object> throttled = RxViewKt.clicksThrottleFirst(button).test();
        click(button, 3);
        // Three clicks 100 ms apart fall inside one throttle window, so only the first passes.
        throttled.assertValueCount(1);
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        click(button, 1);
        // A 500 ms pause plus the helper's 100 ms puts this click in a new window, so it passes.
        throttled.assertValueCount(2);

        View logo = new View(RuntimeEnvironment.getApplication());
        TestObserver<Unit> combo = RxViewKt.combo(logo, 7).test();
        click(logo, 3);
        // a pause of 500 ms or more starts the count again
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        click(logo, 6);
        // Six quick taps after the reset are one short of seven.
        combo.assertNoValues();
        click(logo, 1);
        combo.assertValueCount(1);
        // further quick taps go past the count and fire nothing
        click(logo, 1);
        combo.assertValueCount(1);
    }
}
