// Stand-in for ByteDance AppLog's onEventV3 (com.bytedance.applog.AppLog), which no registry
// serves; the tree names it c2.a_2.a. The stand-in logs the event.
package c2;

import android.util.Log;

import org.json.JSONObject;

public final class a_2 {

    private a_2() {
    }

    public static void a(String event, JSONObject params) {
        Log.d("AppLog", "event " + event + ": " + params);
    }
}
