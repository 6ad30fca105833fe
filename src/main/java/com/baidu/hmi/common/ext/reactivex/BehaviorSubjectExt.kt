package com.baidu.hmi.common.ext.reactivex

import io.reactivex.subjects.BehaviorSubject

/**
 * Behavior Subject onNext with last state, explicit throw Error when last state null
 */
inline fun <reified T> BehaviorSubject<T>.onNextWithLast(map: (value: T) -> T) {
    // Reads the current value once, so the null check and the map use the same state.
    val value = value
    if (value == null) {
        throw NullPointerException("BehaviorSubject<${T::class.java}> not contain value.")
    }
    onNext(map(value))
}
