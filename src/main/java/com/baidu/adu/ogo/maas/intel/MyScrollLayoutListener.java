/*
 * Callback contract a scrolling layout uses to report that it opened, closed or exited.
 */
package com.baidu.adu.ogo.maas.intel;

public interface MyScrollLayoutListener {
    void scrollViewClose();

    void scrollViewOpen();

    void scrollViewExit();
}
