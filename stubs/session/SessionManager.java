// Stand-in for ByteDance AppLog's main class (com.bytedance.applog.AppLog), which no registry
// serves: the members MainActivity and GameView use. The stand-in keeps the settings and the
// current page session and logs what the SDK would send (events too); it sends nothing.
package session;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import analytics.PageSession;
import applog.AppLogConfig;

import org.json.JSONObject;

public class SessionManager implements SessionKind {

    private static final String TAG = "AppLog";

    public static final SessionManager instance = new SessionManager();

    /**
     * Set by MainActivity once the default instance is initialised.
     */
    public static boolean initialized;

    public boolean reportEnabled = true;
    public boolean started;
    public final Sender sender = new Sender();
    /**
     * Null until init with enableSession.
     */
    public PageTracker pageSession;
    public Context context;
    public AppLogConfig config;
    public String userId;

    public void init(Context context, AppLogConfig config, Activity activity) {
        this.context = context.getApplicationContext();
        this.config = config;
        if (config.enableSession) {
            this.pageSession = new PageTracker();
        }
        Log.d(TAG, "init aid=" + config.aid + " channel=" + config.channel + " from " + activity);
    }

    /**
     * An event with its parameters; the stand-in logs it.
     */
    public static void onEventV3(String event, JSONObject params) {
        Log.d(TAG, "event " + event + ": " + params);
    }

    public static void onEventV3(String event) {
        Log.d(TAG, "event: " + event);
    }

    public static void setUserId(String userId) {
        instance.userId = userId;
        Log.d(TAG, "user id: " + userId);
    }

    @Override
    public String getSuffix() {
        return config == null ? "" : config.aid;
    }

    /**
     * Message 1 starts sending; the stand-in only logs it.
     */
    public static final class Sender {
        public boolean started;
        public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            Log.d(TAG, "sender message " + msg.what);
            return true;
        });
    }

    /**
     * Ends the current page session when its activity pauses.
     */
    public static final class PageTracker {
        public void onActivityPaused(Object activity) {
            PageSession session = PageSession.current;
            if (session != null) {
                Log.d(TAG, "page " + session.name + ": " + (System.currentTimeMillis() - session.start) + " ms");
                PageSession.current = null;
            }
        }
    }
}
