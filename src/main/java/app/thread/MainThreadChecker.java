package app.thread;

import android.os.Looper;

import java.util.Objects;

import io.reactivex.exceptions.Exceptions;

public final class MainThreadChecker {

    /**
     * Threads without a Looper yield null and so count as not main; any exception is rethrown
     * through Exceptions.propagate.
     */
    public static boolean isMainThread() {
        try {
            return Looper.myLooper() == Looper.getMainLooper();
        }
        catch (Exception e) {
            throw Exceptions.propagate(e);
        }
    }
}
