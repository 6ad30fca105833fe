// Stand-in for the passport sign-in SDK's account (com.baidu.sapi2.SapiAccount): the signed-in session.
package com.baidu.sapi2;

public class SapiAccount {
    /** Session credential handed to the app's backend. */
    public String bduss;
    public String uid;
    public String displayname;
    /** The phone number the account signed in with. */
    public String phone;

    @Override
    public String toString() {
        return "SapiAccount{uid=" + uid + ", displayname=" + displayname + ", phone=" + phone + "}";
    }
}
