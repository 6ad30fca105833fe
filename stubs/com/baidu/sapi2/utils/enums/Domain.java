// Stand-in for the passport sign-in SDK's server environment (com.baidu.sapi2.utils.enums.Domain).
package com.baidu.sapi2.utils.enums;

public enum Domain {
    DOMAIN_ONLINE;

    private boolean https;

    public Domain forceHttps(boolean force) {
        https = force;
        return this;
    }
}
