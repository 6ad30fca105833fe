/*
 * Wraps RxBinding view clicks: one stream passes the first click per 500 ms window; combo emits
 * once when quick taps reach a count.
 */
package com.baidu.hmi.common.ext.reactivex

import android.util.Log
import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.schedulers.Timed
import java.util.concurrent.TimeUnit

/**
 * 只接受第一次点击事件
 * [throttleFirst]
 */
fun clicksThrottleFirst(view: View): Observable<Any> =
    RxView.clicks(view).throttleFirst(
        500,
        TimeUnit.MILLISECONDS
    )

/**
 * 视图连击 七击 的实现
 */
fun combo(view: View, hit: Int = 7): Observable<Unit> {
    return RxView.clicks(view)
        .map { 1 }
        .timestamp()// 添加时间戳
        .scan { t1, t2 ->
            // 如果连续之间小于 500 ms 计数 + 1
            if (t2.time() - t1.time() < 500) {
                Timed(t1.value() + 1, t2.time(), TimeUnit.MILLISECONDS)
            } else {
                Timed(1, t2.time(), TimeUnit.MILLISECONDS)
            }
        }
        .filter {
            Log.d("RxView", "combo hit ${it.value()}")
            // The count must equal hit exactly, so with hit 7 and taps 300 ms apart, the seventh
            // fires, an eighth does not, and a 500 ms pause restarts counting.
            it.value() == hit
        }
        .map { Unit }
}
