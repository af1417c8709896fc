// Stand-in for ByteDance AppLog's logger (com.bytedance.applog), which no registry serves: logs
// with a numeric level (1 = error, 11 = a failed value cast) or with tags to logcat.
package logging;

import android.util.Log;

import java.util.List;

public final class Logger {

    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(int level, String message, Throwable throwable) {
        Log.e("AppLog", level + " " + message, throwable);
    }

    public void logError(int level, String message, Throwable throwable) {
        log(level, message, throwable);
    }

    /**
     * An error under the given tags.
     */
    public void error(List<String> tags, String message, Throwable throwable) {
        Log.e("AppLog", tags + " " + message, throwable);
    }
}
