// Stand-in for the cashier SDK's thread pool (com.baidu.poly.thread.ThreadPoolUtil): runs tasks on a shared pool.
package com.baidu.poly.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "poly-pool");
        t.setDaemon(true);
        return t;
    });

    private ThreadPoolUtil() {
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
