package app.thread;

import android.os.Looper;

import java.util.Objects;

import dialog.DialogPresets;
import errors.ExceptionWrapper;

public final class MainThreadChecker {

    public static final DialogPresets defaultChecker = DialogPresets.DEFAULT;

    /**
     * Threads without a Looper yield null and so count as not main; any exception is rethrown
     * through ExceptionWrapper.
     */
    public static boolean isMainThread() {
        Objects.requireNonNull(defaultChecker, "defaultChecker == null");
        try {
            return Looper.myLooper() == Looper.getMainLooper();
        }
        catch (Exception e) {
            throw ExceptionWrapper.wrap(e);
        }
    }
}
