package com.baidu.hmi.common.networkmonitor;

import kotlin.Metadata;

/**
 * 内外网网络状态码
 */
@Metadata(mv = {1, 1, 16}, bv = {1, 0, 3}, k = 2, d1 = {"\u0000\n\n\u0000\n\u0002\u0010\b\n\u0002\b\u0004\"\u000e\u0010\u0000\u001a\u00020\u0001X\u0086T¢\u0006\u0002\n\u0000\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0086T¢\u0006\u0002\n\u0000\"\u000e\u0010\u0003\u001a\u00020\u0001X\u0086T¢\u0006\u0002\n\u0000\"\u000e\u0010\u0004\u001a\u00020\u0001X\u0086T¢\u0006\u0002\n\u0000¨\u0006\u0005"}, d2 = {"STATUS_INTERNAL_NETWORK_NOT_CONNECTED", "", "STATUS_NETWORK_ERROR", "STATUS_OK", "STATUS_OUTER_NETWORK_NOT_CONNECTED", "app_release"})
public final class NetworkStatusKt {
    public static final int STATUS_INTERNAL_NETWORK_NOT_CONNECTED = 1;
    public static final int STATUS_NETWORK_ERROR = 3;
    public static final int STATUS_OK = 0;
    public static final int STATUS_OUTER_NETWORK_NOT_CONNECTED = 2;
}
