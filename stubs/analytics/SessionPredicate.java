// Stand-in for ByteDance AppLog's instance filter (com.bytedance.applog), which no registry
// serves: what SessionUtils.applyToMatching asks of each instance.
package analytics;

public interface SessionPredicate {

    boolean matches(AppInstance instance);
}
