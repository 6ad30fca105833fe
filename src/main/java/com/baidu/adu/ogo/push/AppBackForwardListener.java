/*
 * Two callbacks; MyPushManager turns push back status on in onBackward and off in onForward.
 */
package com.baidu.adu.ogo.push;

public interface AppBackForwardListener {
     void onBackward();
     void onForward();
}
