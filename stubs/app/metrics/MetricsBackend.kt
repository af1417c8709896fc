// Stand-in for ByteDance AppLog's metrics service interface (com.bytedance.applog metrics module),
// which no registry serves.
package app.metrics

interface MetricsBackend {
    fun createTracker(bucket: String, type: Int, tags: List<String>?, values: List<Number>?): MetricsTracker
    fun flush(callback: FlushTarget)
}
