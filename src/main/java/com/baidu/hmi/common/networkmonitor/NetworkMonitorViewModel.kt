/*
 * Pings an internal and an outer host every ten seconds and turns the outcome into view state.
 * startMonitor keeps one subscription in mDisposable. It emits a loading result first, then one
 * status code per tick, and writes each Result into mViewStateSubject through onNextWithLast,
 * which throws if the subject has no state yet. stopMonitor or the AutoDispose scope ends the
 * polling.
 */
package com.baidu.hmi.common.networkmonitor

import android.util.Log
import com.baidu.hmi.common.base.viewmodel.BaseBusinessViewModel
import com.baidu.hmi.common.base.viewstate.Result
import com.baidu.hmi.common.ext.reactivex.onNextWithLast
import com.baidu.hmi.common.util.RxSchedulers
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.uber.autodispose.AutoDispose
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * network monitor view model
 *
 */
class NetworkMonitorViewModel : BaseBusinessViewModel<NetworkStatus>() {

    companion object {
        const val TAG = "NetworkMonitorViewModel"
        /** Setting that names the internal host the monitor pings. */
        const val SP_KEY_INTERNAL_HOST = "network_monitor_internal_host"
        /** Setting that names the outer host the monitor pings. */
        const val SP_KEY_OUTER_HOST = "network_monitor_outer_host"
    }

    /**
     * Current polling subscription, so a restart or stopMonitor can dispose it.
     */
    private var mDisposable: Disposable? = null

    fun startMonitor() {
        // Disposing first keeps repeated calls from stacking polling loops.
        mDisposable?.dispose()
        // The first tick fires immediately. onErrorReturn turns an error into one Failure result,
        // after which the stream completes.
        val d = Flowable.interval(0, 10, TimeUnit.SECONDS, RxSchedulers.io)
            .onBackpressureLatest()
            .map {
                // Each host is read from SPUtils on every tick, falling back to the literal
                // default when unset; the ping blocks this io thread.
                val internalOk = NetworkUtils.isAvailableByPing(SPUtils.getInstance().getString(SP_KEY_INTERNAL_HOST, "192.168.10.6"))
                val externalOk = NetworkUtils.isAvailableByPing(SPUtils.getInstance().getString(SP_KEY_OUTER_HOST, "www.baidu.com"))
                Log.d(TAG, "startMonitor: internal network ok? $internalOk , outer network ok? $externalOk")
                // Branch order matters: both-reachable is tested first, or internalOk alone would
                // turn it into 2. Internal up and outer down gives 2.
                val networkStatus = when {
                    // both networks reachable
                    internalOk && externalOk -> 0
                    // only the internal network reachable
                    internalOk -> 2
                    // only the outer network reachable
                    externalOk -> 1
                    // nothing reachable
                    else -> 3
                }
                Log.d(TAG, "startMonitor: result = $networkStatus")
                // The subscriber sets the first copy argument true for Loading and Idle. Success
                // sets it false and passes this status as the third. Failure passes the error as
                // the second.
                Result.success(NetworkStatus(networkStatus))
            }
            .startWith(Result.loading())
            .onErrorReturn { Result.failure(it) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result: Result<NetworkStatus> ->
                when (result) {
                    is Result.Loading -> mViewStateSubject.onNextWithLast { viewState ->
                        viewState.copy(true, null, null)
                    }
                    is Result.Idle -> mViewStateSubject.onNextWithLast { viewState ->
                        viewState.copy(true, null, null)
                    }
                    is Result.Success -> mViewStateSubject.onNextWithLast { viewState ->
                        viewState.copy(false, null, result.data)
                    }
                    is Result.Failure -> mViewStateSubject.onNextWithLast { viewState ->
                        viewState.copy(false, result.error, null)
                    }
                }
            }
        mDisposable = d
    }

    /**
     * This only disposes; calling startMonitor again builds a fresh subscription.
     */
    fun stopMonitor() {
        mDisposable?.dispose()
    }

}
