// Stand-in for the passport sign-in SDK's account-centre request (com.baidu.sapi2.dto.AccountCenterDTO).
package com.baidu.sapi2.dto;

import java.util.ArrayList;
import java.util.List;

public class AccountCenterDTO {
    /** Option for paramsList: the account centre hides the personal data section. */
    public static final String HIDE_PERSONAL_DATA = "hide_personal_data";

    public String bduss;
    public List<String> paramsList = new ArrayList<>();
}
