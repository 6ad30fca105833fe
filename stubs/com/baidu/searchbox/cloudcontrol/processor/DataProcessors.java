// Stand-in for the cloud-control SDK's processor registry (com.baidu.searchbox.cloudcontrol.processor.DataProcessors).
package com.baidu.searchbox.cloudcontrol.processor;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataProcessors {
    private final Map<String, ICloudControlProcessor> processors = new LinkedHashMap<>();

    public void addProcessor(String serviceKey, ICloudControlProcessor processor) {
        processors.put(serviceKey, processor);
    }
}
