/*
 * Rejection handler for the shared pool: a rejected task is neither run nor retried, and only a
 * fixed debug line is logged.
 */
package app.game2;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class LogRejectedExecutionHandler implements RejectedExecutionHandler {
    public static final LogRejectedExecutionHandler INSTANCE = new LogRejectedExecutionHandler();

    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        com.blankj.utilcode.util.LogUtils.d("rename\uff1a\u62d2\u7edd\u4e86\u3002\u3002\u3002");
    }
}
