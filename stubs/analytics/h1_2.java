// Stand-in for a one-string event call of an analytics SDK (AppLog or Kuaishou), which no
// registry serves; the tree names it analytics.h1_2.v0. The stand-in logs the event.
package analytics;

import android.util.Log;

public final class h1_2 {

    private h1_2() {
    }

    public static void v0(String event) {
        Log.d("AppLog", "event: " + event);
    }
}
