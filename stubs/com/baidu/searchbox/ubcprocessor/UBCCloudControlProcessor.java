// Stand-in for the cloud-control SDK's statistics-config processor (com.baidu.searchbox.ubcprocessor.UBCCloudControlProcessor).
// Plain: no cloud-control data is ever received here.
package com.baidu.searchbox.ubcprocessor;

import com.baidu.searchbox.cloudcontrol.processor.ICloudControlProcessor;

public class UBCCloudControlProcessor implements ICloudControlProcessor {
}
