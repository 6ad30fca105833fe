/*
 * Lets a view model tell its host to show or hide loading.
 */
package com.baidu.adu.ogo.base;

public interface ViewBehavior {
    void showLoadingUI(boolean show);
}
