// Stand-in for ByteDance AppLog's metrics tracker (com.bytedance.applog metrics module), which no
// registry serves: holds what MetricsCollector.createTracker gives it.
package app.metrics

class TrackerImpl(
    val bucket: String,
    val type: Int,
    val tags: List<String>?,
    val values: List<Number>?,
    val store: MetricsStore,
    val action: TaskRunner
) : MetricsTracker
