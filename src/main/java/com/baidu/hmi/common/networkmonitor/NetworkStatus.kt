package com.baidu.hmi.common.networkmonitor

/**
 * The network status code of the monitor's last check (see NetworkStatusKt).
 */
data class NetworkStatus(val status: Int)
