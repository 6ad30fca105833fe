package com.baidu.hmi.common.trace;

import static org.junit.Assert.assertEquals;

import com.baidu.android.common.util.DeviceId;
import com.baidu.hmi.common.log.cloud.CloudControlRegister_Factory;
import com.baidu.hmi.common.log.ioc.CommonParamContext_Factory;
import com.baidu.searchbox.cloudcommand.processor.CloudCommandProcessor;
import com.baidu.searchbox.cloudcontrol.processor.DataProcessors;
import com.baidu.searchbox.cloudcontrol.processor.ICloudControlProcessor;
import com.baidu.searchbox.ubcprocessor.UBCCloudControlProcessor;
import com.baidu.searchbox.updateprocessor.UpdateCloudControlProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.LinkedHashMap;
import java.util.Map;

/** Statistics events through the statistics service, and the log cloud-control registry and request params. */
@RunWith(RobolectricTestRunner.class)
public class TraceLogTest {

    private static long sent(String eventId) {
        return ShadowLog.getLogsForTag("StatService").stream()
                .filter(item -> item.msg.startsWith("event " + eventId + " ")).count();
    }

    @Test
    public void reportOnceSendsAnEventOnlyOnceUntilCleared() {
        TraceLog.init(RuntimeEnvironment.getApplication(), "test-app-key", true);
        TraceLog.clear();
        TraceLog.id("h11_click").add("page", "setting").add("count", 5).report();
        assertEquals(1, sent("h11_click"));

        TraceLog.id("h11_once").add("count", 5).reportOnce();
        TraceLog.id("h11_once").add("count", 5).reportOnce();
        TraceLog.id("h11_once").add("count", 6).reportOnce();
        assertEquals(2, sent("h11_once"));
        TraceLog.clear();
        TraceLog.id("h11_once").add("count", 5).reportOnce();
        assertEquals(3, sent("h11_once"));
    }

    @Test
    public void cloudControlRegistersItsProcessorsAndParamsCarryTheDeviceId() {
        Map<String, ICloudControlProcessor> registered = new LinkedHashMap<>();
        CloudControlRegister_Factory.get().registerAllProcessors(new DataProcessors() {
            @Override
            public void addProcessor(String serviceKey, ICloudControlProcessor processor) {
                registered.put(serviceKey, processor);
            }
        });
        assertEquals(UBCCloudControlProcessor.class, registered.get("ubc").getClass());
        assertEquals(UpdateCloudControlProcessor.class, registered.get("config").getClass());
        assertEquals(CloudCommandProcessor.class, registered.get("command").getClass());

        assertEquals(DeviceId.getCUID(RuntimeEnvironment.getApplication()), CommonParamContext_Factory.get().getDeviceId());
    }
}
