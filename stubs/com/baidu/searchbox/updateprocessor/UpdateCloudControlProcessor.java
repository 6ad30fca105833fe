// Stand-in for the cloud-control SDK's config-update processor (com.baidu.searchbox.updateprocessor.UpdateCloudControlProcessor).
// Plain: no cloud-control data is ever received here.
package com.baidu.searchbox.updateprocessor;

import com.baidu.searchbox.cloudcontrol.processor.ICloudControlProcessor;

public class UpdateCloudControlProcessor implements ICloudControlProcessor {
}
