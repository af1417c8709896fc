/*
 * RxJava Scheduler that runs work by posting Messages to one Handler. A worker wraps each task in
 * a HandlerRunnable and tags its message with the worker, so disposing the worker removes all of
 * its pending messages at once. scheduleDirect posts untagged messages with no delay.
 * HandlerRunnable catches errors from the task and passes them to RxJavaPlugins.onError instead of
 * letting them reach the handler's thread.
 */
package schedulers;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class HandlerScheduler extends Scheduler {

    public final Handler handler;

    public static final class HandlerWorker extends Worker {

        public final Handler handler;

        /**
         * volatile so that a dispose on one thread is seen by schedule running on another.
         */
        public volatile boolean disposed;

        public final boolean async;

        @Override
        @SuppressLint({"NewApi"})
        public final Disposable schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
            EmptyDisposable empty = EmptyDisposable.INSTANCE;
            Objects.requireNonNull(runnable, "run == null");
            Objects.requireNonNull(timeUnit, "unit == null");
            if (this.disposed) {
                return empty;
            }
            Handler handler = this.handler;
            HandlerRunnable handlerRunnable = new HandlerRunnable(handler, runnable);
            Message message = Message.obtain(handler, handlerRunnable);
            // The worker is the message token that removeCallbacksAndMessages(this) in dispose
            // matches.
            message.obj = this;
            if (this.async) {
                // Asynchronous messages are not held back by synchronization barriers in the
                // Looper; createWorker always passes false, so this path is off there.
                message.setAsynchronous(true);
            }
            this.handler.sendMessageDelayed(message, timeUnit.toMillis(delay));
            // The second check covers a dispose that ran between the first check and the send,
            // whose removal may have missed this new message; the message is then removed here.
            if (!this.disposed) {
                return handlerRunnable;
            }
            this.handler.removeCallbacks(handlerRunnable);
            return empty;
        }

        @Override
        public final void dispose() {
            this.disposed = true;
            this.handler.removeCallbacksAndMessages(this);
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

    }

    public static final class HandlerRunnable implements Runnable, Disposable {

        public final Handler handler;

        public final Runnable runnable;

        public volatile boolean disposed;

        @Override
        public final void dispose() {
            // This only removes a pending post; a task already running is not stopped, and run
            // does not read the disposed flag.
            this.handler.removeCallbacks(this);
            this.disposed = true;
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }

        @Override
        public final void run() {
            try {
                this.runnable.run();
            } catch (Throwable e) {
                // Errors are routed to the RxJava global error handler, so one failing task does
                // not crash the Looper thread.
                RxJavaPlugins.onError(e);
            }
        }

        public HandlerRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

    }

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final Worker createWorker() {
        return new HandlerWorker(this.handler, false);
    }

    @Override
    @SuppressLint({"NewApi"})
    public final Disposable scheduleDirect(Runnable runnable) {
        // The unit only feeds the delay of 0, which becomes 0 ms, so the message is posted to run
        // as soon as the Handler reaches it.
        TimeUnit timeUnit = TimeUnit.NANOSECONDS;
        Objects.requireNonNull(runnable, "run == null");
        Objects.requireNonNull(timeUnit, "unit == null");
        Handler handler = this.handler;
        HandlerRunnable handlerRunnable = new HandlerRunnable(handler, runnable);
        Message message = Message.obtain(handler, handlerRunnable);
        // This message has no worker token, so it can only be cancelled through the returned
        // HandlerRunnable.
        this.handler.sendMessageDelayed(message, timeUnit.toMillis(0));
        return handlerRunnable;
    }
}
