// Stand-in for the cloud-control SDK's processor registry (com.baidu.searchbox.cloudcontrol.processor.DataProcessors).
package com.baidu.searchbox.cloudcontrol.processor;

public class DataProcessors {
    public void addProcessor(String serviceKey, ICloudControlProcessor processor) {
    }
}
