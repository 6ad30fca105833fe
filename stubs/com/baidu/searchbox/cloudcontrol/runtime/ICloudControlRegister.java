// Stand-in for the cloud-control SDK's registration hook (com.baidu.searchbox.cloudcontrol.runtime.ICloudControlRegister).
package com.baidu.searchbox.cloudcontrol.runtime;

import com.baidu.searchbox.cloudcontrol.processor.DataProcessors;

public interface ICloudControlRegister {
    void registerAllProcessors(DataProcessors processors);
}
