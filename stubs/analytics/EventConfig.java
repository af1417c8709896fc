// Stand-in for ByteDance AppLog's per-instance event settings (com.bytedance.applog), which no
// registry serves: SessionUtils hands each matching instance its own copy.
package analytics;

public class EventConfig implements Cloneable {

    @Override
    public EventConfig clone() {
        try {
            return (EventConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
