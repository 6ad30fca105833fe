package com.baidu.hmi.common.base.viewmodel

import com.uber.autodispose.ScopeProvider
import io.reactivex.CompletableSource
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject

/**
 * A view model that publishes its view state (loading, error, data) through a subject and
 * disposes what it started when it is cleared.
 */
abstract class BaseBusinessViewModel<T> : BaseViewModel(), ScopeProvider {

    data class ViewState<T>(val isLoading: Boolean = false, val error: Throwable? = null, val data: T? = null)

    val mViewStateSubject: BehaviorSubject<ViewState<T>> = BehaviorSubject.createDefault(ViewState())

    private val cleared = CompletableSubject.create()

    override fun requestScope(): CompletableSource = cleared

    override fun onCleared() {
        super.onCleared()
        cleared.onComplete()
    }
}
