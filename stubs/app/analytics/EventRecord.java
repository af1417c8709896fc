// Stand-in for OpenInstall's effect-point event (com.fm.openinstall), which no registry serves:
// the fields EventCache writes. Each may be null.
package app.analytics;

import java.util.Map;

public class EventRecord {
    public String name;
    public Long time;
    public Long value;
    public Map<String, String> extras;
}
