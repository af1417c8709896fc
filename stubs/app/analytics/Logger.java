// Stand-in for OpenInstall's logger (com.fm.openinstall), which no registry serves: the two log
// levels its callers use, written to logcat.
package app.analytics;

import android.util.Log;

public final class Logger {

    private static final String TAG = "OpenInstall";

    private Logger() {
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
