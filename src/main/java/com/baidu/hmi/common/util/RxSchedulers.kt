package com.baidu.hmi.common.util

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The schedulers the common library runs its work on.
 */
object RxSchedulers {
    @JvmStatic
    val io: Scheduler
        get() = Schedulers.io()
}
