package com.baidu.hmi.common.base.viewstate

/**
 * The state of one business request: idle, loading, a result or a failure.
 */
sealed class Result<out T> {
    object Idle : Result<Nothing>()
    object Loading : Result<Nothing>()
    data class Success<out T>(val data: T) : Result<T>()
    data class Failure(val error: Throwable) : Result<Nothing>()

    companion object {
        fun <T> success(data: T): Result<T> = Success(data)
        fun <T> loading(): Result<T> = Loading
        fun <T> failure(error: Throwable): Result<T> = Failure(error)
    }
}
