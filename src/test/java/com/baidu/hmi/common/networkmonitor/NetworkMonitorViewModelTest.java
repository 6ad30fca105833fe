package com.baidu.hmi.common.networkmonitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.baidu.hmi.common.base.viewmodel.BaseBusinessViewModel;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The monitor pings the internal host (setting network_monitor_internal_host) and the outer host and
 * reports one status code. Needs the ping command (iputils-ping).
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorViewModelTest {

    private static int firstStatus(String internalHost) {
        SPUtils.getInstance().put(NetworkMonitorViewModel.SP_KEY_INTERNAL_HOST, internalHost);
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
        assumeTrue("ping command needed", new File("/bin/ping").exists() || new File("/usr/bin/ping").exists());

        int reachable = firstStatus("127.0.0.1");
        assertTrue("status " + reachable, reachable == NetworkStatusKt.STATUS_OK
                || reachable == NetworkStatusKt.STATUS_OUTER_NETWORK_NOT_CONNECTED);

        int unreachable = firstStatus("unreachable.invalid");
        assertTrue("status " + unreachable, unreachable == NetworkStatusKt.STATUS_INTERNAL_NETWORK_NOT_CONNECTED
                || unreachable == NetworkStatusKt.STATUS_NETWORK_ERROR);
        // the outer probe answers the same both times
        assertFalse((reachable == NetworkStatusKt.STATUS_OK) != (unreachable == NetworkStatusKt.STATUS_INTERNAL_NETWORK_NOT_CONNECTED));
    }
}
