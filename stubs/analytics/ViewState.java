// Stand-in for ByteDance AppLog's tracked-view state (com.bytedance.applog), which no registry
// serves: activityviews.ActivityViewCleaner only holds values of it.
package analytics;

public class ViewState {
}
