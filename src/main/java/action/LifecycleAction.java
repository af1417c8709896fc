package action;

import android.os.Handler;
import android.os.Looper;

/**
 * Work posted for an owner on the shared main-thread handler, with this owner as the token.
 */
public interface LifecycleAction {

    /**
     * Every owner shares this handler, so work must be posted with the owner as token for
     * removeCallbacks to find it.
     */
    Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Removes all callbacks and messages this owner still has queued on the shared handler.
     */
    default void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }
}
