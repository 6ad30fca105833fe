// Stand-in for the passport sign-in SDK's bind-page kinds (com.baidu.sapi2.utils.enums.BindWidgetAction).
package com.baidu.sapi2.utils.enums;

public enum BindWidgetAction {
    BIND_MOBILE
}
