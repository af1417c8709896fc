// Stand-in for the Kuaishou SDK's page timer (KS_LOG), which no registry serves: the time each
// page last resumed, by page name.
package kslog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PageTimer {

    public static final Map<String, Long> times = new ConcurrentHashMap<>();

    private PageTimer() {
    }
}
