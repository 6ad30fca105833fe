/*
 * Counts the events TraceLog sends by scanning Robolectric's captured log for the StatService tag.
 * A message counts when it starts with "event", the id and a space. The test checks that report
 * sends on every call, while reportOnce sends an id with the same parameters once until clear is
 * called.
 */
package com.baidu.hmi.common.trace;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Statistics events through the statistics service. */
@RunWith(RobolectricTestRunner.class)
public class TraceLogTest {

    /**
     * The trailing space stops an id from also matching a longer id that shares its prefix.
     */
    private static long sent(String eventId) {
        return ShadowLog.getLogsForTag("StatService").stream()
                .filter(item -> item.msg.startsWith("event " + eventId + " ")).count();
    }

    @Test
    public void reportOnceSendsAnEventOnlyOnceUntilCleared() {
        TraceLog.init(RuntimeEnvironment.getApplication(), "test-app-key", true);
        // Forgets what earlier reportOnce calls in this process recorded, so the counts below
        // start fresh.
        TraceLog.clear();
        TraceLog.id("h11_click").add("page", "setting").add("count", 5).report();
        assertEquals(1, sent("h11_click"));

        TraceLog.id("h11_once").add("count", 5).reportOnce();
        TraceLog.id("h11_once").add("count", 5).reportOnce();
        TraceLog.id("h11_once").add("count", 6).reportOnce();
        // Count 6 differs from count 5, so it is a new report: three calls give two sends.
        assertEquals(2, sent("h11_once"));
        TraceLog.clear();
        TraceLog.id("h11_once").add("count", 5).reportOnce();
        assertEquals(3, sent("h11_once"));
    }
}
