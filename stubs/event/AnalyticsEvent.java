// Stand-in for the Kuaishou SDK's event (KS_LOG), which no registry serves: a name and the values
// the app sets on some events.
package event;

public class AnalyticsEvent {
    public final String name;
    public double value;
    public long duration;
    public String roleId;
    public int level;

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name + "{value=" + value + ", duration=" + duration + ", roleId=" + roleId + ", level=" + level + "}";
    }
}
