package com.baidu.hmi.common.networkmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.hmi.common.base.viewmodel.BaseBusinessViewModel;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/**
 * The monitor pings the internal host (setting network_monitor_internal_host) and the outer host
 * (setting network_monitor_outer_host) and reports one status code. Both probes are pointed at the
 * loop-back address or at a name that never resolves. Needs the ping command (iputils-ping).
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorViewModelTest {

    private static int firstStatus(String internalHost, String outerHost) {
        SPUtils.getInstance().put(NetworkMonitorViewModel.SP_KEY_INTERNAL_HOST, internalHost);
        SPUtils.getInstance().put(NetworkMonitorViewModel.SP_KEY_OUTER_HOST, outerHost);
        NetworkMonitorViewModel vm = new NetworkMonitorViewModel();
        vm.startMonitor();
        try {
            BaseBusinessViewModel.ViewState<NetworkStatus> state = vm.getMViewStateSubject()
                    .filter(s -> !s.isLoading() && (s.getData() != null || s.getError() != null))
                    .timeout(30, TimeUnit.SECONDS)
                    .blockingFirst();
            assertNull(state.getError());
            return state.getData().getStatus();
        } finally {
            vm.stopMonitor();
        }
    }

    @Test
    public void statusComesFromTheInternalAndOuterProbes() {
        assertEquals(NetworkStatusKt.STATUS_OUTER_NETWORK_NOT_CONNECTED, firstStatus("127.0.0.1", "unreachable.invalid"));
        assertEquals(NetworkStatusKt.STATUS_INTERNAL_NETWORK_NOT_CONNECTED, firstStatus("unreachable.invalid", "127.0.0.1"));
    }
}
