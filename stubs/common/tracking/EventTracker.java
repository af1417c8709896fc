// Stand-in for the Kuaishou SDK's tracker (KS_LOG), which no registry serves: the settings
// MainActivity fills and the send call. The stand-in logs each event; it sends nothing.
package common.tracking;

import android.content.Context;
import android.util.Log;

import event.AnalyticsEvent;

public final class EventTracker {

    public static final EventTracker INSTANCE = new EventTracker();

    public final Dispatcher dispatcher = new Dispatcher();

    private EventTracker() {
    }

    public static final class Dispatcher {
        public boolean initialized;
        public Context context;
        public String appId;
        public String appName;
        public String channel;
        public String packageName;
        public boolean ready;

        public void init() {
            ready = true;
            Log.d("KsLog", "init " + appId + " " + appName + " " + channel + " " + packageName);
        }

        public void send(AnalyticsEvent event) {
            Log.d("KsLog", (ready ? "event " : "event before init ") + event);
        }
    }
}
