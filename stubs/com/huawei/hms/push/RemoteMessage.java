// Stand-in for the Huawei HMS push message (com.huawei.hms.push.RemoteMessage): carries the message's data.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
