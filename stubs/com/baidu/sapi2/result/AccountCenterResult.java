// Stand-in for the passport sign-in SDK's account-centre result (com.baidu.sapi2.result.AccountCenterResult).
package com.baidu.sapi2.result;

public class AccountCenterResult {
    public boolean isAccountDestory;
    public boolean isAccountFreeze;
}
