/*
 * Callbacks the application fires on every activity resume and when the last started activity
 * stops.
 */
package com.baidu.adt.hmi.taxihailingandroid;

public interface AppBackForwardListener {
    void onForward();

    void onBackward();
}
