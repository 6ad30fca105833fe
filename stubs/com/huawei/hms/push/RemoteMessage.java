// Stand-in for the Huawei HMS push message (com.huawei.hms.push.RemoteMessage).
package com.huawei.hms.push;

public class RemoteMessage {
}
