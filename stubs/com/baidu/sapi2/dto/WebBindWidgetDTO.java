// Stand-in for the passport sign-in SDK's bind-page request (com.baidu.sapi2.dto.WebBindWidgetDTO).
package com.baidu.sapi2.dto;

import com.baidu.sapi2.utils.enums.BindWidgetAction;

public class WebBindWidgetDTO {
    public BindWidgetAction bindWidgetAction;
    public String bduss;
    public boolean handleLogin;
}
