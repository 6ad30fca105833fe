/*
 * Registers three cloud-control data processors with the runtime's processor table, each filed
 * under a service name string, so cloud-control data for that service can be handed to its
 * processor.
 */
package com.baidu.hmi.common.log.cloud;

import com.baidu.searchbox.cloudcommand.processor.CloudCommandProcessor;
import com.baidu.searchbox.cloudcontrol.processor.DataProcessors;
import com.baidu.searchbox.cloudcontrol.runtime.ICloudControlRegister;
import com.baidu.searchbox.ubcprocessor.UBCCloudControlProcessor;
import com.baidu.searchbox.updateprocessor.UpdateCloudControlProcessor;

public class CloudControlRegister implements ICloudControlRegister {

    private static final String SERVICE_CONFIG = "config";
    private static final String SERVICE_UBC = "ubc";
    private static final String SERVER_COMMAND = "command";

    @Override
    public void registerAllProcessors(DataProcessors processors) {
        // A new processor object is built for each of the three keys every time this method runs.
        processors.addProcessor(SERVICE_UBC, new UBCCloudControlProcessor());
        processors.addProcessor(SERVICE_CONFIG, new UpdateCloudControlProcessor());
        processors.addProcessor(SERVER_COMMAND, new CloudCommandProcessor());
    }
}
