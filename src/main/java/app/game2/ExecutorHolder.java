/*
 * Holds one shared pool of 5 core and at most 100 threads, with a 100-slot queue, idle extra
 * threads ending after 50 seconds, and rejections only logged.
 */
package app.game2;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorHolder {
    public static ThreadPoolExecutor POOL = new ThreadPoolExecutor(5, 100, 50L, TimeUnit.SECONDS,
            new ArrayBlockingQueue(100), LogRejectedExecutionHandler.INSTANCE);
}
