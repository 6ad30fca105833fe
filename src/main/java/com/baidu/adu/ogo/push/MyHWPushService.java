/*
 * Subclass of the HMS push service that overrides its token, send, deleted-message, send-error and
 * message-received callbacks with empty bodies, so none of these events does any work here.
 */
package com.baidu.adu.ogo.push;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class MyHWPushService extends HmsMessageService {
   @Override
    public void onNewToken(String s) {
    }
     @Override
    public void onMessageSent(String s) {
    }

    @Override
    public void onDeletedMessages() {
    }

    @Override
    public void onSendError(String s, Exception e) {
    }
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Called when a new message is received.
    }



}
