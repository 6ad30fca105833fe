/*
 * Six annotated callbacks map lifecycle events to methods: one per event from create to stop, plus
 * a catch-all.
 */
package com.baidu.adu.ogo.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Lets a view model observe its screen's lifecycle once added as an observer.
 */
public interface ViewModelLifecycle extends LifecycleObserver {

    /**
     * ON_ANY fires on every event, so onAny runs alongside the matching specific callback and
     * receives the owner and event that triggered it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onAny(LifecycleOwner owner, Lifecycle.Event event);

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate();

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop();
}
