// Stand-in for the cloud-control SDK's command processor (com.baidu.searchbox.cloudcommand.processor.CloudCommandProcessor).
// Plain: no cloud-control data is ever received here.
package com.baidu.searchbox.cloudcommand.processor;

import com.baidu.searchbox.cloudcontrol.processor.ICloudControlProcessor;

public class CloudCommandProcessor implements ICloudControlProcessor {
}
