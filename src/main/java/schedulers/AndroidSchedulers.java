/*
 * Exposes one RxJava Scheduler for the Android main thread, backed by a Handler on the main Looper
 * and created once while the class initializes. mainThread returns that shared instance.
 */
package schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;

import java.util.Objects;

public final class AndroidSchedulers {

    public static final HandlerScheduler MAIN_THREAD;

    public static final class MainThreadHolder {

        /**
         * The holder class defers building the Handler until it is first read, which happens in
         * the static block below.
         */
        public static final HandlerScheduler instance = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }

    static {
        try {
            HandlerScheduler scheduler = MainThreadHolder.instance;
            if (scheduler != null) {
                MAIN_THREAD = scheduler;
            } else {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable e) {
            // Exceptions.propagate rethrows the error as unchecked, so a failure here breaks class
            // initialization and every later use of this class.
            throw Exceptions.propagate(e);
        }
    }

    public static Scheduler mainThread() {
        HandlerScheduler handlerScheduler = MAIN_THREAD;
        Objects.requireNonNull(handlerScheduler, "scheduler == null");
        return handlerScheduler;
    }
}
