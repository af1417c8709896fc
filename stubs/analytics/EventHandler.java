// Stand-in for ByteDance AppLog's engine state (com.bytedance.applog), which no registry serves:
// the install-started flag and the SDK's preferences file.
package analytics;

import android.content.Context;
import android.content.SharedPreferences;

public final class EventHandler {

    /**
     * Set in memory once the install has started in this process.
     */
    public static boolean installStarted;

    public static final Prefs prefs = new Prefs();

    private EventHandler() {
    }

    /**
     * Opens the SDK's preferences file ("applog_stats") of the given context.
     */
    public static final class Prefs {
        public SharedPreferences get(Context context) {
            return context.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
        }
    }
}
