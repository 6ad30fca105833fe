/*
 * Holds one shared thread pool, created lazily on first use through a static holder class, and
 * exposes it as an RxJava Scheduler. The pool keeps 2 core threads, grows to the processor count
 * only once its 30-slot queue is full, and names its threads WorkThread:1, WorkThread:2 and so on.
 */
package com.baidu.adu.ogo.maas.utils;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池工具类
 */
public class ThreadPoolUtils {

    private ArrayBlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<>(30);
    private int availablexProcess = Runtime.getRuntime().availableProcessors();
    private final AtomicInteger mThreadNum = new AtomicInteger(1);
    /**
     * With the default rejection policy, a task arriving while every thread is busy and the queue
     * holds 30 tasks is rejected with a RejectedExecutionException. Extra threads above the core 2
     * stop after 500 ms idle.
     */
    private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, availablexProcess, 500,
        TimeUnit.MILLISECONDS, blockingQueue, runnable -> new Thread(runnable, "WorkThread:" + mThreadNum.getAndIncrement()));

    private ThreadPoolUtils(){}

    public static ThreadPoolUtils getInstance() {
        // The holder class is loaded on first access, so the pool is only built the first time
        // this is called.
        return SingleTonHolder.UTILS;
    }

    // 静态内部类单例
    public static class SingleTonHolder {

        public static final ThreadPoolUtils UTILS = new ThreadPoolUtils();
    }

    public static Scheduler getScheduler() {
        // Each call makes a new Scheduler wrapper, but every wrapper runs tasks on the same
        // executor.
        return Schedulers.from(getInstance().threadPoolExecutor);
    }

}
