// Stand-in for the passport sign-in SDK's server environment (com.baidu.sapi2.utils.enums.Domain).
package com.baidu.sapi2.utils.enums;

public enum Domain {
    DOMAIN_ONLINE;

    public Domain forceHttps(boolean force) {
        return this;
    }
}
