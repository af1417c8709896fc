// Stand-in for ByteDance AppLog's metrics flush callback (com.bytedance.applog metrics module),
// which no registry serves.
package app.metrics

interface FlushTarget {
    fun flushCompleted(snapshot: List<Any>)
}
