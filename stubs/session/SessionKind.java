// Stand-in for ByteDance AppLog's instance interface (com.bytedance.applog), which no registry
// serves: the suffix that analytics.SessionUtils adds to names of non-default instances.
package session;

public interface SessionKind {

    String getSuffix();
}
