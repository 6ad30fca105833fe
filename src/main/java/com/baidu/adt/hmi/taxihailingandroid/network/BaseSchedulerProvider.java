package com.baidu.adt.hmi.taxihailingandroid.network;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

/**
 * Allow providing different types of {@link Scheduler}s.
 */
public interface BaseSchedulerProvider {

    Scheduler computation();

    Scheduler io();

    /**
     * Together with io() and computation(), this lets callers choose threads through this
     * interface instead of fixed schedulers.
     */
    Scheduler ui();

    <T>ObservableTransformer<T, T> applySchedulers();
}
