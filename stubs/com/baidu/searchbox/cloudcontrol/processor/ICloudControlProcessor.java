// Stand-in for the cloud-control SDK's processor contract (part of com.baidu.searchbox.cloudcontrol).
package com.baidu.searchbox.cloudcontrol.processor;

public interface ICloudControlProcessor {
}
